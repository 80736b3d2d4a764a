/*
 * Looks up seven views of the complaints screen by id and assigns them to the activity's fields;
 * unbind sets the same fields back to null. No listeners are attached here, so the activity wires
 * all of its callbacks itself in onCreate.
 */
package com.syrorix.xilin.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class YeweihuiTousuActivity_ViewBinding implements Unbinder {
  private YeweihuiTousuActivity target;

  public YeweihuiTousuActivity_ViewBinding(YeweihuiTousuActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type;
    // the quoted field name goes into that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.tousuType = Utils.findRequiredViewAsType(source, R.id.tousu_type, "field 'tousuType'", RecyclerView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    YeweihuiTousuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw the IllegalStateException above instead of
    // running again.
    this.target = null;

    target.title = null;
    target.rlHead = null;
    target.tousuType = null;
    target.tabs = null;
    target.viewpager = null;
    target.scrollableLayout = null;
    target.refreshLayout = null;
  }
}
