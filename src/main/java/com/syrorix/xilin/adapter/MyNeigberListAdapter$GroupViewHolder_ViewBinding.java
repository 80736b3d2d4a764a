/*
 * Looks up the group name text view and the arrow image view inside a group row and stores them on
 * the holder; unbind clears both fields and the holder reference.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class MyNeigberListAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private MyNeigberListAdapter.GroupViewHolder target;

  public MyNeigberListAdapter$GroupViewHolder_ViewBinding(MyNeigberListAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type, and the message
    // names the field.
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.arrowIndexcator = Utils.findRequiredViewAsType(source, R.id.arrow_indexcator, "field 'arrowIndexcator'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyNeigberListAdapter.GroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupName = null;
    target.arrowIndexcator = null;
  }
}
