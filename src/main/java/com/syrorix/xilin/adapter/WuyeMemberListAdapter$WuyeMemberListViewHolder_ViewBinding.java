/*
 * Fills a WuyeMemberListViewHolder's avatar, name, remarks text and content container from its row
 * view, and nulls all four fields in unbind.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class WuyeMemberListAdapter$WuyeMemberListViewHolder_ViewBinding implements Unbinder {
  private WuyeMemberListAdapter.WuyeMemberListViewHolder target;

  public WuyeMemberListAdapter$WuyeMemberListViewHolder_ViewBinding(
      WuyeMemberListAdapter.WuyeMemberListViewHolder target, View source) {
    this.target = target;

    target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", TextView.class);
    // contentContainer must be a RelativeLayout in item_wuye_member_list or the required lookup
    // fails.
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WuyeMemberListAdapter.WuyeMemberListViewHolder target = this.target;
    // Unbinding twice throws, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerImg = null;
    target.name = null;
    target.remarks = null;
    target.contentContainer = null;
  }
}
