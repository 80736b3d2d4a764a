/*
 * Connects WuyeActivity's annotated fields to views found in the given source view, and routes
 * clicks on the report view to the activity's onClick. The constructor fills the fields; unbind
 * clears them and the listener, and works only once.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class WuyeActivity_ViewBinding implements Unbinder {
  private WuyeActivity target;

  /**
   * The report view is held separately so unbind can remove its listener after the activity's
   * field has already been cleared.
   */
  private View reportWuyeInfomationView;

  public WuyeActivity_ViewBinding(final WuyeActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.wuyeName = Utils.findRequiredViewAsType(source, R.id.wuye_name, "field 'wuyeName'", TextView.class);
    target.wuyeNameContainer = Utils.findRequiredViewAsType(source, R.id.wuye_name_container, "field 'wuyeNameContainer'", LinearLayout.class);
    // A required lookup throws if the id is missing from the layout, and the message names both
    // the field and the click method.
    view = Utils.findRequiredView(source, R.id.report_wuye_infomation, "field 'reportWuyeInfomation' and method 'onClick'");
    target.reportWuyeInfomation = Utils.castView(view, R.id.report_wuye_infomation, "field 'reportWuyeInfomation'", TextView.class);
    reportWuyeInfomationView = view;
    // The debouncing listener ignores rapid repeat clicks, so quick double taps do not start two
    // shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WuyeActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.wuyeName = null;
    target.wuyeNameContainer = null;
    target.reportWuyeInfomation = null;

    reportWuyeInfomationView.setOnClickListener(null);
    reportWuyeInfomationView = null;
  }
}
