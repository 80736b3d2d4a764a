/*
 * Connects the eleven view fields of a list row holder to the views with the same ids in its item
 * layout, and releases them on unbind. Each Utils lookup fails if the id is missing or the view
 * has another type, so the layout must hold a TextView, ImageView, RelativeLayout or LinearLayout
 * exactly where each field expects one. unbind takes the target once, nulls the reference before
 * clearing the fields, and throws IllegalStateException when called again.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class NeignberRecommandListAdapter$RecommandListViewHolder_ViewBinding implements Unbinder {
  private NeignberRecommandListAdapter.RecommandListViewHolder target;

  public NeignberRecommandListAdapter$RecommandListViewHolder_ViewBinding(
      NeignberRecommandListAdapter.RecommandListViewHolder target, View source) {
    this.target = target;

    // The quoted field name passed as the third argument identifies the field in the error raised
    // when a lookup fails.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.reliable = Utils.findRequiredViewAsType(source, R.id.reliable, "field 'reliable'", TextView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.buildingImg = Utils.findRequiredViewAsType(source, R.id.building_img, "field 'buildingImg'", ImageView.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.user_address, "field 'userAddress'", TextView.class);
    // The two containers are bound as layouts, so the adapter can hide a whole phone or address
    // block at once.
    target.phoneContainer = Utils.findRequiredViewAsType(source, R.id.phone_container, "field 'phoneContainer'", RelativeLayout.class);
    target.addressContainer = Utils.findRequiredViewAsType(source, R.id.address_container, "field 'addressContainer'", LinearLayout.class);
    target.msgImg = Utils.findRequiredViewAsType(source, R.id.msg_img, "field 'msgImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    NeignberRecommandListAdapter.RecommandListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.phoneNumber = null;
    target.address = null;
    target.reliable = null;
    target.headImg = null;
    target.userName = null;
    target.buildingImg = null;
    target.userAddress = null;
    target.phoneContainer = null;
    target.addressContainer = null;
    target.msgImg = null;
  }
}
