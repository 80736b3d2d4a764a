/*
 * Binds the six views of a CommonMemberSelectAdapter.UserViewHolder from a row view: avatar, name,
 * confirm icon, skill, identity and check image. unbind clears them and the target.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class CommonMemberSelectAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private CommonMemberSelectAdapter.UserViewHolder target;

  public CommonMemberSelectAdapter$UserViewHolder_ViewBinding(CommonMemberSelectAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    // The lookups run in a different order from the holder's field declarations. That does not
    // matter, because each one searches the source view by its own ID.
    target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.confirmStates = Utils.findRequiredViewAsType(source, R.id.confirm_states, "field 'confirmStates'", ImageView.class);
    target.skill = Utils.findRequiredViewAsType(source, R.id.skill, "field 'skill'", TextView.class);
    target.identity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'identity'", TextView.class);
    target.checkImg = Utils.findRequiredViewAsType(source, R.id.check_img, "field 'checkImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Repeated unbind calls stop here.
    if (target == null) {
      return;
    }
    target.headerImg = null;
    target.name = null;
    target.confirmStates = null;
    target.skill = null;
    target.identity = null;
    target.checkImg = null;
    target = null;
  }

}
