/*
 * Fills a MySeekHelpOrderViewHolder's seven view fields from its row: avatar, user name, building
 * image, address, time, content and an attached image. unbind nulls all seven fields so the holder
 * stops referencing the row.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class WuyeBaoxiuListAdapter$MySeekHelpOrderViewHolder_ViewBinding implements Unbinder {
  private WuyeBaoxiuListAdapter.MySeekHelpOrderViewHolder target;

  public WuyeBaoxiuListAdapter$MySeekHelpOrderViewHolder_ViewBinding(
      WuyeBaoxiuListAdapter.MySeekHelpOrderViewHolder target, View source) {
    this.target = target;

    // Every lookup is required, so item_yeweihui_wuyebaoxiu_list must contain all these ids with
    // matching view classes.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.buildingImg = Utils.findRequiredViewAsType(source, R.id.building_img, "field 'buildingImg'", ImageView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    // img is the attachment view that the adapter shows or hides depending on whether the item has
    // an image.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    WuyeBaoxiuListAdapter.MySeekHelpOrderViewHolder target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImg = null;
    target.userName = null;
    target.buildingImg = null;
    target.address = null;
    target.time = null;
    target.content = null;
    target.img = null;
  }
}
