/*
 * Binds the views that HuzhuFrg declares with @BindView. The constructor finds each view by id in
 * the inflated source view and assigns it to target's field of the same name. unbind clears the
 * stored target and every one of those fields.
 */
package com.syrorix.xilin.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.syrorix.xilin.R;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

public class HuzhuFrg_ViewBinding implements Unbinder {
  /**
   * The binder holds this reference until unbind, which sets it to null.
   */
  private HuzhuFrg target;

  public HuzhuFrg_ViewBinding(HuzhuFrg target, View source) {
    this.target = target;

    // If an id is absent from source or its view has a different class, the lookup throws an
    // exception naming the field, so a layout mismatch fails here at bind time.
    target.outerContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.outer_container, "field 'outerContainer'", LinearLayout.class);
    target.huzhuTabs = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.huzhu_tabs, "field 'huzhuTabs'", TabLayout.class);
    target.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content, "field 'viewPager'", ViewPager.class);
    target.xiaoxiImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.xiaoxi_img, "field 'xiaoxiImg'", ImageView.class);
    target.unreadTips = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.unread_tips, "field 'unreadTips'", MaterialBadgeTextView.class);
    target.messageContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.message_container, "field 'messageContainer'", FrameLayout.class);
    target.back = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  public void unbind() {
    HuzhuFrg target = this.target;
    // A second unbind call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the fragment's hold on the destroyed layout's views.
    target.outerContainer = null;
    target.huzhuTabs = null;
    target.viewPager = null;
    target.xiaoxiImg = null;
    target.unreadTips = null;
    target.messageContainer = null;
    target.back = null;
  }

}
