/*
 * Binds the six view fields of a member row holder to views with matching ids inside the row's
 * root view, and nulls them all on unbind. Each lookup checks that the view exists and has the
 * expected class, and otherwise throws an exception naming the field. A layout missing any of
 * these ids therefore fails when the holder is built.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class ToupiaoMemberInvitationListAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private ToupiaoMemberInvitationListAdapter.UserViewHolder target;

  public ToupiaoMemberInvitationListAdapter$UserViewHolder_ViewBinding(
      ToupiaoMemberInvitationListAdapter.UserViewHolder target, View source) {
    this.target = target;

    target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", ImageView.class);
    // The confirm badge is an ImageView, which the adapter shows or hides and never sets text on.
    target.confirmStates = Utils.findRequiredViewAsType(source, R.id.confirm_states, "field 'confirmStates'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.skill = Utils.findRequiredViewAsType(source, R.id.skill, "field 'skill'", TextView.class);
    target.identity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'identity'", TextView.class);
    // The outer container is bound so the adapter can change the whole row's background.
    target.outerContainer = Utils.findRequiredViewAsType(source, R.id.outer_container, "field 'outerContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ToupiaoMemberInvitationListAdapter.UserViewHolder target = this.target;
    // A second unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerImg = null;
    target.confirmStates = null;
    target.name = null;
    target.skill = null;
    target.identity = null;
    target.outerContainer = null;
  }
}
