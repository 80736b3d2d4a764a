/*
 * Assigns the single name text view of a filter option row holder from the row view, and nulls it
 * on unbind. The holder reference is kept only for that second step. unbind() clears it as well,
 * so a repeated call throws.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class CaiwuFilterListAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
  private CaiwuFilterListAdapter.CommonSelectViewHolder target;

  public CaiwuFilterListAdapter$CommonSelectViewHolder_ViewBinding(
      CaiwuFilterListAdapter.CommonSelectViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    CaiwuFilterListAdapter.CommonSelectViewHolder target = this.target;
    // This fails when unbind already ran, since the line below leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
