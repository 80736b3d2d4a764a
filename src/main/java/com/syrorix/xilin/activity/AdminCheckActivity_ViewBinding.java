/*
 * Connects AdminCheckActivity's annotated fields to views found under the given root, routes taps
 * on the four entries to its onClick, and undoes all of this in unbind. unbind is allowed once per
 * binding.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

public class AdminCheckActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private AdminCheckActivity target;

  /**
   * The clickable views are kept so unbind can detach the listeners set on them.
   */
  private View userConfirmView;

  private View yeweihuiConfirmView;

  private View choubeiFaqirenConfirmView;

  private View kaiqiYeweihuiConfirmView;

  public AdminCheckActivity_ViewBinding(final AdminCheckActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing or the view
    // has another type, so a layout mismatch shows up at bind time rather than as a later null.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.userConfirmBadge = Utils.findRequiredViewAsType(source, R.id.user_confirm_badge, "field 'userConfirmBadge'", MaterialBadgeTextView.class);
    // The view is looked up once, then cast for the field and also given the click listener.
    view = Utils.findRequiredView(source, R.id.user_confirm, "field 'userConfirm' and method 'onClick'");
    target.userConfirm = Utils.castView(view, R.id.user_confirm, "field 'userConfirm'", RelativeLayout.class);
    userConfirmView = view;
    // The debouncing listener ignores a repeat tap arriving before the first one is re-enabled, so
    // a quick double tap opens one screen. The clicked view is passed on so onClick can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.yeweihuiConfirmBadge = Utils.findRequiredViewAsType(source, R.id.yeweihui_confirm_badge, "field 'yeweihuiConfirmBadge'", MaterialBadgeTextView.class);
    view = Utils.findRequiredView(source, R.id.yeweihui_confirm, "field 'yeweihuiConfirm' and method 'onClick'");
    target.yeweihuiConfirm = Utils.castView(view, R.id.yeweihui_confirm, "field 'yeweihuiConfirm'", RelativeLayout.class);
    yeweihuiConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.choubeiFaqirenConfirmBadge = Utils.findRequiredViewAsType(source, R.id.choubei_faqiren_confirm_badge, "field 'choubeiFaqirenConfirmBadge'", MaterialBadgeTextView.class);
    view = Utils.findRequiredView(source, R.id.choubei_faqiren_confirm, "field 'choubeiFaqirenConfirm' and method 'onClick'");
    target.choubeiFaqirenConfirm = Utils.castView(view, R.id.choubei_faqiren_confirm, "field 'choubeiFaqirenConfirm'", RelativeLayout.class);
    choubeiFaqirenConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.kaiqiYeweihuiConfirmBadge = Utils.findRequiredViewAsType(source, R.id.kaiqi_yeweihui_confirm_badge, "field 'kaiqiYeweihuiConfirmBadge'", MaterialBadgeTextView.class);
    view = Utils.findRequiredView(source, R.id.kaiqi_yeweihui_confirm, "field 'kaiqiYeweihuiConfirm' and method 'onClick'");
    target.kaiqiYeweihuiConfirm = Utils.castView(view, R.id.kaiqi_yeweihui_confirm, "field 'kaiqiYeweihuiConfirm'", RelativeLayout.class);
    kaiqiYeweihuiConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AdminCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind call hits the check above.
    this.target = null;

    target.title = null;
    target.userConfirmBadge = null;
    target.userConfirm = null;
    target.yeweihuiConfirmBadge = null;
    target.yeweihuiConfirm = null;
    target.choubeiFaqirenConfirmBadge = null;
    target.choubeiFaqirenConfirm = null;
    target.kaiqiYeweihuiConfirmBadge = null;
    target.kaiqiYeweihuiConfirm = null;

    // Each listener captures the activity, so removing it drops the view's reference back to the
    // activity.
    userConfirmView.setOnClickListener(null);
    userConfirmView = null;
    yeweihuiConfirmView.setOnClickListener(null);
    yeweihuiConfirmView = null;
    choubeiFaqirenConfirmView.setOnClickListener(null);
    choubeiFaqirenConfirmView = null;
    kaiqiYeweihuiConfirmView.setOnClickListener(null);
    kaiqiYeweihuiConfirmView = null;
  }
}
