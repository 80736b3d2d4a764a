/*
 * Binds the ten view fields of LinliFrg: a title area, the message list, the badge and message
 * entry, the share and search icons, and the refresh layout. The constructor resolves each id
 * inside source and casts the view to the declared type. unbind releases them by setting every
 * field back to null.
 */
package com.syrorix.xilin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.NFRefreshLayout;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

public class LinliFrg_ViewBinding implements Unbinder {
  /**
   * The target is set by the constructor and nulled by unbind, and that null marks the binding as
   * already released.
   */
  private LinliFrg target;

  public LinliFrg_ViewBinding(LinliFrg target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view whose class does not match the requested
    // type, throws an exception naming the field during binding.
    target.courtName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.court_name, "field 'courtName'", TextView.class);
    target.outerContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.outer_container, "field 'outerContainer'", LinearLayout.class);
    target.messageList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", RecyclerView.class);
    target.titlebarContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.titlebar_container, "field 'titlebarContainer'", RelativeLayout.class);
    target.xiaoxiImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.xiaoxi_img, "field 'xiaoxiImg'", ImageView.class);
    target.unreadTips = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.unread_tips, "field 'unreadTips'", MaterialBadgeTextView.class);
    target.messageContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.message_container, "field 'messageContainer'", FrameLayout.class);
    target.fenxiang = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fenxiang, "field 'fenxiang'", ImageView.class);
    target.serchNeighber = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.serch_neighber, "field 'serchNeighber'", ImageView.class);
    // The refresh layout is resolved as the custom NFRefreshLayout, so the layout must declare
    // that class for this id.
    target.refreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", NFRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LinliFrg target = this.target;
    // This guard makes repeated unbind calls fail loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments mirror the constructor's field by field. Any new binding added above needs
    // a matching null here.
    target.courtName = null;
    target.outerContainer = null;
    target.messageList = null;
    target.titlebarContainer = null;
    target.xiaoxiImg = null;
    target.unreadTips = null;
    target.messageContainer = null;
    target.fenxiang = null;
    target.serchNeighber = null;
    target.refreshLayout = null;
  }

}
