/*
 * Binds the group name label and arrow indicator of a CommonMemberSelectAdapter.GroupViewHolder
 * from its row view. unbind nulls both fields and the target.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class CommonMemberSelectAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private CommonMemberSelectAdapter.GroupViewHolder target;

  public CommonMemberSelectAdapter$GroupViewHolder_ViewBinding(CommonMemberSelectAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    // Both group layouts the adapter inflates must contain this ID and group_name. The adapter
    // builds this holder for view type 0 and also for unknown types.
    target.arrowIndexcator = Utils.findRequiredViewAsType(source, R.id.arrow_indexcator, "field 'arrowIndexcator'", ImageView.class);
  }

  @Override
  public void unbind() {
    if (target == null) {
      return;
    }
    target.groupName = null;
    target.arrowIndexcator = null;
    target = null;
  }

}
