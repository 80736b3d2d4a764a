/*
 * Binds the four view fields of a UserConfirmViewHolder (avatar image, name, description and info
 * container) from an inflated sponsor row, and clears them on unbind. Each lookup throws at bind
 * time if its id is missing or the view has another class. unbind works only once; a second call
 * throws IllegalStateException because target is already null.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class SponsorListAdapter$UserConfirmViewHolder_ViewBinding implements Unbinder {
  private SponsorListAdapter.UserConfirmViewHolder target;

  public SponsorListAdapter$UserConfirmViewHolder_ViewBinding(
      SponsorListAdapter.UserConfirmViewHolder target, View source) {
    this.target = target;

    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.userInfoContainer = Utils.findRequiredViewAsType(source, R.id.user_info_container, "field 'userInfoContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SponsorListAdapter.UserConfirmViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeader = null;
    target.userName = null;
    target.description = null;
    target.userInfoContainer = null;
  }
}
