/*
 * Fills the five views of a user row (avatar image, name, state, skill, identity) on the holder
 * from the row's view tree, and unbind drops them again.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class MyNeigberListAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private MyNeigberListAdapter.UserViewHolder target;

  public MyNeigberListAdapter$UserViewHolder_ViewBinding(MyNeigberListAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails fast with the quoted field name when an id is missing or its
    // view is not of the stated class, so a layout change breaks here rather than at bind time.
    target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.skill = Utils.findRequiredViewAsType(source, R.id.skill, "field 'skill'", TextView.class);
    target.identity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'identity'", TextView.class);
  }

  @Override
  public void unbind() {
    MyNeigberListAdapter.UserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerImg = null;
    target.name = null;
    target.state = null;
    target.skill = null;
    target.identity = null;
  }
}
