/*
 * Looks up every view the booking screen needs inside the given root view and stores each one in
 * the matching field of the BookingActivity. It also wires six of those views to the activity's
 * single onClick handler. The constructor does all the lookups at once, so a layout that lacks any
 * listed id stops binding with an exception that names the field. unbind() reverses this: it nulls
 * the activity fields and removes the click listeners, and it may be called only once per binding.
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
import com.syrorix.xilin.customview.CustTitle;

public class BookingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); a null value marks the binding as already cleared.
   */
  private BookingActivity target;

  /**
   * These six fields keep their own reference to each clickable view, because unbind() nulls the
   * activity's fields before it removes the listeners and still needs the views at that point.
   */
  private View viewServiceTimeContainer;

  private View viewCommitBooking;

  private View viewAmountMinus;

  private View viewAmountPlus;

  private View viewAvator;

  private View viewUserName;

  public BookingActivity_ViewBinding(final BookingActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, cast into the activity field, kept
    // in its own field, and given a listener.
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.serviceTitle = Utils.findRequiredViewAsType(source, R.id.service_title, "field 'serviceTitle'", TextView.class);
    target.serviceCost = Utils.findRequiredViewAsType(source, R.id.service_cost, "field 'serviceCost'", TextView.class);
    target.serviceTime = Utils.findRequiredViewAsType(source, R.id.service_time, "field 'serviceTime'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.connectName = Utils.findRequiredViewAsType(source, R.id.connect_name, "field 'connectName'", TextView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    target.serviceAddress = Utils.findRequiredViewAsType(source, R.id.service_address, "field 'serviceAddress'", TextView.class);
    // findRequiredView and castView put the field name in their message, so a missing id or a view
    // of the wrong class fails here, with that name, rather than later as a NullPointerException.
    view = Utils.findRequiredView(source, R.id.service_time_container, "field 'serviceTimeContainer' and method 'onClick'");
    target.serviceTimeContainer = Utils.castView(view, R.id.service_time_container, "field 'serviceTimeContainer'", RelativeLayout.class);
    viewServiceTimeContainer = view;
    // All six listeners forward to the same target.onClick, so the activity tells the buttons
    // apart by the id of v. The debouncing base class drops a click that arrives too soon after
    // the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_booking, "field 'commitBooking' and method 'onClick'");
    target.commitBooking = Utils.castView(view, R.id.commit_booking, "field 'commitBooking'", TextView.class);
    viewCommitBooking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.opBtnContainer = Utils.findRequiredViewAsType(source, R.id.op_btn_container, "field 'opBtnContainer'", LinearLayout.class);
    // Only a plain View is needed for this field, so no cast is done.
    target.opBtnSep = Utils.findRequiredView(source, R.id.op_btn_sep, "field 'opBtnSep'");
    view = Utils.findRequiredView(source, R.id.amount_minus, "field 'amountMinus' and method 'onClick'");
    target.amountMinus = Utils.castView(view, R.id.amount_minus, "field 'amountMinus'", ImageView.class);
    viewAmountMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.amount_plus, "field 'amountPlus' and method 'onClick'");
    target.amountPlus = Utils.castView(view, R.id.amount_plus, "field 'amountPlus'", ImageView.class);
    viewAmountPlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.totalCost = Utils.findRequiredViewAsType(source, R.id.total_cost, "field 'totalCost'", TextView.class);
    view = Utils.findRequiredView(source, R.id.avator, "field 'avator' and method 'onClick'");
    target.avator = Utils.castView(view, R.id.avator, "field 'avator'", ImageView.class);
    viewAvator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onClick'");
    target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
    viewUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.coverImgView = Utils.findRequiredViewAsType(source, R.id.cover_img_view, "field 'coverImgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken so that this.target can be cleared at once; a second call then finds
    // null and throws instead of running twice.
    BookingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.serviceTitle = null;
    target.serviceCost = null;
    target.serviceTime = null;
    target.tips = null;
    target.connectName = null;
    target.phoneNumber = null;
    target.serviceAddress = null;
    target.serviceTimeContainer = null;
    target.commitBooking = null;
    target.opBtnContainer = null;
    target.opBtnSep = null;
    target.amountMinus = null;
    target.amount = null;
    target.amountPlus = null;
    target.totalCost = null;
    target.avator = null;
    target.userName = null;
    target.coverImgView = null;

    // Removing each listener drops the anonymous listeners, which hold the activity, so the views
    // no longer keep it reachable.
    viewServiceTimeContainer.setOnClickListener(null);
    viewServiceTimeContainer = null;
    viewCommitBooking.setOnClickListener(null);
    viewCommitBooking = null;
    viewAmountMinus.setOnClickListener(null);
    viewAmountMinus = null;
    viewAmountPlus.setOnClickListener(null);
    viewAmountPlus = null;
    viewAvator.setOnClickListener(null);
    viewAvator = null;
    viewUserName.setOnClickListener(null);
    viewUserName = null;
  }
}
