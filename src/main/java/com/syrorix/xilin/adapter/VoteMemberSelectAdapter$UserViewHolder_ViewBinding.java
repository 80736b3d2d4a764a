/*
 * Fills a UserViewHolder's six view fields from its row view and clears them all again in unbind.
 * The constructor stores the avatar, the confirmation badge, the name, skill and identity texts,
 * and the check image. The holder's fields are usable only between construction and unbind.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class VoteMemberSelectAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private VoteMemberSelectAdapter.UserViewHolder target;

  public VoteMemberSelectAdapter$UserViewHolder_ViewBinding(VoteMemberSelectAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so the user row layout must contain every one of these ids with a
    // view of the stated class.
    target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", ImageView.class);
    target.confirmStates = Utils.findRequiredViewAsType(source, R.id.confirm_states, "field 'confirmStates'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.skill = Utils.findRequiredViewAsType(source, R.id.skill, "field 'skill'", TextView.class);
    target.identity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'identity'", TextView.class);
    target.checkImg = Utils.findRequiredViewAsType(source, R.id.check_img, "field 'checkImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    VoteMemberSelectAdapter.UserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail fast.
    this.target = null;

    target.headerImg = null;
    target.confirmStates = null;
    target.name = null;
    target.skill = null;
    target.identity = null;
    target.checkImg = null;
  }
}
