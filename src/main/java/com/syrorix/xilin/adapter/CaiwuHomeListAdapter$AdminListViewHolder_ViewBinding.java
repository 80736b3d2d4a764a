/*
 * Assigns the title text view of a home list row holder from the row view and clears it on unbind.
 * A second unbind throws because the holder reference is already null.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class CaiwuHomeListAdapter$AdminListViewHolder_ViewBinding implements Unbinder {
  private CaiwuHomeListAdapter.AdminListViewHolder target;

  public CaiwuHomeListAdapter$AdminListViewHolder_ViewBinding(
      CaiwuHomeListAdapter.AdminListViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    CaiwuHomeListAdapter.AdminListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
