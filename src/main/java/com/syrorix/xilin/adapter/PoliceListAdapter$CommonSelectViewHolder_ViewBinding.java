/*
 * Binds the officer row of the police list: the constructor resolves the avatar image and the
 * three text views from item_police_list by id, and unbind() clears them. The binding can be
 * released once; a second unbind() throws.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class PoliceListAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
  private PoliceListAdapter.CommonSelectViewHolder target;

  public PoliceListAdapter$CommonSelectViewHolder_ViewBinding(
      PoliceListAdapter.CommonSelectViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the requested class, so all four
    // fields are set once the constructor returns.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    // Filled with the officer's organisation by the adapter.
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", TextView.class);
  }

  @Override
  public void unbind() {
    PoliceListAdapter.CommonSelectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first lets a repeated unbind() detect that the fields are already released.
    this.target = null;

    target.img = null;
    target.userName = null;
    target.phone = null;
    target.position = null;
  }
}
