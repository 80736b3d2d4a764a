/*
 * Binds the twelve views of a ViewHolder0 message row, including the smallImgs thumbnail strip
 * that ViewHolder1 lacks. The constructor looks up each view in order, and unbind clears them all
 * after clearing target, so a second unbind throws.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class HomeMessageNewAdapter$ViewHolder0_ViewBinding implements Unbinder {
  private HomeMessageNewAdapter.ViewHolder0 target;

  public HomeMessageNewAdapter$ViewHolder0_ViewBinding(HomeMessageNewAdapter.ViewHolder0 target,
      View source) {
    this.target = target;

    // Every lookup throws IllegalStateException with the quoted field name if the id is absent or
    // the view is of another type, and the holder then cannot be created.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.pubDate = Utils.findRequiredViewAsType(source, R.id.pub_date, "field 'pubDate'", TextView.class);
    target.messageType = Utils.findRequiredViewAsType(source, R.id.message_type, "field 'messageType'", TextView.class);
    target.userInfoContainer = Utils.findRequiredViewAsType(source, R.id.user_info_container, "field 'userInfoContainer'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.msgImg = Utils.findRequiredViewAsType(source, R.id.msg_img, "field 'msgImg'", ImageView.class);
    // The adapter's onCreateViewHolder reads this field right after construction to attach a
    // horizontal layout manager, so it must be set here.
    target.smallImgs = Utils.findRequiredViewAsType(source, R.id.small_imgs, "field 'smallImgs'", RecyclerView.class);
    target.numberTips = Utils.findRequiredViewAsType(source, R.id.number_tips, "field 'numberTips'", TextView.class);
    // The separator is fetched with findRequiredView and kept as a plain View, so only its
    // presence is checked.
    target.sep = Utils.findRequiredView(source, R.id.sep, "field 'sep'");
    target.tagContainer = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'tagContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeMessageNewAdapter.ViewHolder0 target = this.target;
    // A repeat call throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImg = null;
    target.userName = null;
    target.pubDate = null;
    target.messageType = null;
    target.userInfoContainer = null;
    target.title = null;
    target.content = null;
    target.msgImg = null;
    target.smallImgs = null;
    target.numberTips = null;
    target.sep = null;
    target.tagContainer = null;
  }
}
