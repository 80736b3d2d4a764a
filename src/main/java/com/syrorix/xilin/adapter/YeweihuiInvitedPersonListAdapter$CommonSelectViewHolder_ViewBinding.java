/*
 * Binds the avatar image and name text views of an invited-person row onto a
 * CommonSelectViewHolder by id, and unbind nulls them. A second unbind throws because the first
 * one clears target.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class YeweihuiInvitedPersonListAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
  private YeweihuiInvitedPersonListAdapter.CommonSelectViewHolder target;

  public YeweihuiInvitedPersonListAdapter$CommonSelectViewHolder_ViewBinding(YeweihuiInvitedPersonListAdapter.CommonSelectViewHolder target, View source) {
    this.target = target;

    // Fails with the quoted field name if either required view is missing or has another type.
    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
  }

  @Override
  public void unbind() {
    YeweihuiInvitedPersonListAdapter.CommonSelectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeader = null;
    target.userName = null;
  }
}
