/*
 * Links a GroupViewHolder to its row. The constructor finds the group name text, the expand arrow
 * image and the check image by id and stores them on the holder. unbind sets those three fields
 * back to null so the holder drops its view references.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class VoteMemberSelectAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private VoteMemberSelectAdapter.GroupViewHolder target;

  public VoteMemberSelectAdapter$GroupViewHolder_ViewBinding(VoteMemberSelectAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the row lacks the id or the view has another class, so the
    // group layout must contain all three views with these types.
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.arrowIndexcator = Utils.findRequiredViewAsType(source, R.id.arrow_indexcator, "field 'arrowIndexcator'", ImageView.class);
    target.checkImg = Utils.findRequiredViewAsType(source, R.id.check_img, "field 'checkImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    VoteMemberSelectAdapter.GroupViewHolder target = this.target;
    // Throws on a second unbind because the target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupName = null;
    target.arrowIndexcator = null;
    target.checkImg = null;
  }
}
