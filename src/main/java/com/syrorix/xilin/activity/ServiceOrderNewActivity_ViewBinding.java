/*
 * Binds the TabLayout, ViewPager, outer LinearLayout and back ImageView of ServiceOrderNewActivity
 * by id, and nulls the same four fields in unbind.
 */
package com.syrorix.xilin.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class ServiceOrderNewActivity_ViewBinding implements Unbinder {
  private ServiceOrderNewActivity target;

  public ServiceOrderNewActivity_ViewBinding(ServiceOrderNewActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view is of another type, so the
    // layout must hold all four views.
    target.huzhuTabs = Utils.findRequiredViewAsType(source, R.id.huzhu_tabs, "field 'huzhuTabs'", TabLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ViewPager.class);
    target.outerContainer = Utils.findRequiredViewAsType(source, R.id.outer_container, "field 'outerContainer'", LinearLayout.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ServiceOrderNewActivity target = this.target;
    // Clearing target first makes a repeated unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.huzhuTabs = null;
    target.content = null;
    target.outerContainer = null;
    target.backImg = null;
  }
}
