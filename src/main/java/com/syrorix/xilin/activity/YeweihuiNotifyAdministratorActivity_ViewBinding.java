/*
 * Wires three views of the administrator menu layout so that a click on any of them calls
 * YeweihuiNotifyAdministratorActivity.onClick with the clicked view; only the title is stored on
 * the activity. The three views are held in this object's fields only so unbind can remove their
 * listeners, and unbind refuses to run twice.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class YeweihuiNotifyAdministratorActivity_ViewBinding implements Unbinder {
  private YeweihuiNotifyAdministratorActivity target;

  private View viewChakanLiucheng;

  private View viewTongzhiGuanliyuan;

  private View viewTixingGuanliyuan;

  public YeweihuiNotifyAdministratorActivity_ViewBinding(
      final YeweihuiNotifyAdministratorActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    // The description names only the method because no activity field receives this view; a
    // missing id still makes the lookup throw.
    view = Utils.findRequiredView(source, R.id.chakan_yeweihui_liucheng, "method 'onClick'");
    viewChakanLiucheng = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tongzhiguanliyuan, "method 'onClick'");
    viewTongzhiGuanliyuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tixingguanliyuan, "method 'onClick'");
    viewTixingGuanliyuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YeweihuiNotifyAdministratorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // title is the only activity field to clear, since the menu views were never assigned to the
    // activity.
    target.title = null;

    viewChakanLiucheng.setOnClickListener(null);
    viewChakanLiucheng = null;
    viewTongzhiGuanliyuan.setOnClickListener(null);
    viewTongzhiGuanliyuan = null;
    viewTixingGuanliyuan.setOnClickListener(null);
    viewTixingGuanliyuan = null;
  }
}
