/*
 * Binds QiuzhuResponseActivity's annotated fields to views found in a source view hierarchy and
 * routes the commit view's clicks to the activity's onClick; unbind() reverses both. Each lookup
 * goes through Utils.findRequiredViewAsType, which throws if the id is missing or the view has
 * another type. A layout change that drops or retypes an id therefore fails at bind time rather
 * than later.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CircleImageView;
import com.syrorix.xilin.customview.CustTitle;

public class QiuzhuResponseActivity_ViewBinding implements Unbinder {
  private QiuzhuResponseActivity target;

  private View commitBookingView;

  public QiuzhuResponseActivity_ViewBinding(final QiuzhuResponseActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.serviceTitle = Utils.findRequiredViewAsType(source, R.id.service_title, "field 'serviceTitle'", TextView.class);
    target.serviceCost = Utils.findRequiredViewAsType(source, R.id.service_cost, "field 'serviceCost'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.connectName = Utils.findRequiredViewAsType(source, R.id.connect_name, "field 'connectName'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    target.serviceAddress = Utils.findRequiredViewAsType(source, R.id.service_address, "field 'serviceAddress'", TextView.class);
    target.serviceCostContainer = Utils.findRequiredViewAsType(source, R.id.service_cost_container, "field 'serviceCostContainer'", LinearLayout.class);
    // The commit view is looked up once and used for both the field and the click handler, so the
    // error message names both.
    view = Utils.findRequiredView(source, R.id.commit_booking, "field 'commitBooking' and method 'onClick'");
    target.commitBooking = Utils.castView(view, R.id.commit_booking, "field 'commitBooking'", TextView.class);
    // Kept so unbind() can remove the click listener after the target's fields are cleared.
    commitBookingView = view;
    // DebouncingOnClickListener drops clicks that arrive before its shared reset runs on the main
    // thread. This adds to the activity disabling the button while a request is in flight.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.opBtnContainer = Utils.findRequiredViewAsType(source, R.id.op_btn_container, "field 'opBtnContainer'", LinearLayout.class);
    target.coverImgView = Utils.findRequiredViewAsType(source, R.id.cover_img_view, "field 'coverImgView'", ImageView.class);
    target.avator = Utils.findRequiredViewAsType(source, R.id.avator, "field 'avator'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.serviceTime = Utils.findRequiredViewAsType(source, R.id.service_time, "field 'serviceTime'", TextView.class);
    target.serviceTimeContainer = Utils.findRequiredViewAsType(source, R.id.service_time_container, "field 'serviceTimeContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QiuzhuResponseActivity target = this.target;
    // A second unbind() throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.serviceTitle = null;
    target.serviceCost = null;
    target.tips = null;
    target.connectName = null;
    target.phoneNumber = null;
    target.serviceAddress = null;
    target.serviceCostContainer = null;
    target.commitBooking = null;
    target.opBtnContainer = null;
    target.coverImgView = null;
    target.avator = null;
    target.userName = null;
    target.serviceTime = null;
    target.serviceTimeContainer = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    commitBookingView.setOnClickListener(null);
    commitBookingView = null;
  }
}
