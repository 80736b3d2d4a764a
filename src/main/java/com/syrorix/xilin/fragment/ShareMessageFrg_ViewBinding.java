/*
 * Fills seven view fields of ShareMessageFrg from its inflated layout and sets them to null on
 * unbind, so the fragment must not use them after unbinding. The target reference is dropped
 * first, so a second unbind throws IllegalStateException.
 */
package com.syrorix.xilin.fragment;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

public class ShareMessageFrg_ViewBinding implements Unbinder {
  private ShareMessageFrg target;

  public ShareMessageFrg_ViewBinding(ShareMessageFrg target, View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the id is missing or the view has
    // another type, so a layout change fails at bind time and not later.
    target.courtName = Utils.findRequiredViewAsType(source, R.id.court_name, "field 'courtName'", TextView.class);
    target.outerContainer = Utils.findRequiredViewAsType(source, R.id.outer_container, "field 'outerContainer'", LinearLayout.class);
    target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", XRecyclerView.class);
    target.titlebarContainer = Utils.findRequiredViewAsType(source, R.id.titlebar_container, "field 'titlebarContainer'", RelativeLayout.class);
    target.xiaoxiImg = Utils.findRequiredViewAsType(source, R.id.xiaoxi_img, "field 'xiaoxiImg'", ImageView.class);
    // The unread badge is a MaterialBadgeTextView, not a plain TextView, so the layout must
    // declare that class.
    target.unreadTips = Utils.findRequiredViewAsType(source, R.id.unread_tips, "field 'unreadTips'", MaterialBadgeTextView.class);
    target.messageContainer = Utils.findRequiredViewAsType(source, R.id.message_container, "field 'messageContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareMessageFrg target = this.target;
    // The guard comes before any clearing, so a repeated call fails instead of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courtName = null;
    target.outerContainer = null;
    target.messageList = null;
    target.titlebarContainer = null;
    target.xiaoxiImg = null;
    target.unreadTips = null;
    target.messageContainer = null;
  }
}
