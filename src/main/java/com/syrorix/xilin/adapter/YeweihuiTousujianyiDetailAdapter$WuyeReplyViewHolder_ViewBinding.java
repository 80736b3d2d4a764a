/*
 * Binds the six required views of a WuyeReplyViewHolder by id from the source view: avatar image,
 * reply time, user name, detail text, image grid and container. Each view is cast to the type of
 * its field. Any id missing from the inflated layout makes construction fail. unbind nulls every
 * field and the target, and calling it a second time throws IllegalStateException.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.NFNineGridView;

public class YeweihuiTousujianyiDetailAdapter$WuyeReplyViewHolder_ViewBinding implements Unbinder {
  private YeweihuiTousujianyiDetailAdapter.WuyeReplyViewHolder target;

  public YeweihuiTousujianyiDetailAdapter$WuyeReplyViewHolder_ViewBinding(
      YeweihuiTousujianyiDetailAdapter.WuyeReplyViewHolder target, View source) {
    this.target = target;

    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
    target.replyTime = Utils.findRequiredViewAsType(source, R.id.reply_time, "field 'replyTime'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.resultDetail = Utils.findRequiredViewAsType(source, R.id.result_detail, "field 'resultDetail'", TextView.class);
    target.resultImgGrid = Utils.findRequiredViewAsType(source, R.id.result_img_grid, "field 'resultImgGrid'", NFNineGridView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    YeweihuiTousujianyiDetailAdapter.WuyeReplyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what the null check above relies on to reject repeat calls.
    this.target = null;

    target.userHeader = null;
    target.replyTime = null;
    target.userName = null;
    target.resultDetail = null;
    target.resultImgGrid = null;
    target.titleContainer = null;
  }
}
