/*
 * Fills the two view fields of an admin row holder from the row view and clears them again. The
 * constructor finds each view by id in the row, checks its type and assigns it. unbind() then
 * drops the holder and nulls the fields, so it can succeed only once.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class AdminListAdapter$AdminListViewHolder_ViewBinding implements Unbinder {
  private AdminListAdapter.AdminListViewHolder target;

  public AdminListAdapter$AdminListViewHolder_ViewBinding(AdminListAdapter.AdminListViewHolder target,
      View source) {
    this.target = target;

    target.adminName = Utils.findRequiredViewAsType(source, R.id.admin_name, "field 'adminName'", TextView.class);
    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
  }

  @Override
  public void unbind() {
    AdminListAdapter.AdminListViewHolder target = this.target;
    // A second unbind finds target already nulled by the line below and fails here instead of
    // touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adminName = null;
    target.userHeader = null;
  }
}
