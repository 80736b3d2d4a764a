/*
 * Binds the select holder's single title view from its row on construction, and nulls it on
 * unbind. A second unbind throws, because the stored holder is cleared on the first call.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class IdentitySelectAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
  private IdentitySelectAdapter.CommonSelectViewHolder target;

  public IdentitySelectAdapter$CommonSelectViewHolder_ViewBinding(
      IdentitySelectAdapter.CommonSelectViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    IdentitySelectAdapter.CommonSelectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
