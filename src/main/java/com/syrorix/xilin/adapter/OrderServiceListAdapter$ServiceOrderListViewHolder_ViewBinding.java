/*
 * Binds the nine views of an order row to ServiceOrderListViewHolder by id: cover image, title,
 * unit price, user name, state label, two action buttons, quantity and total. The constructor
 * fills every field or fails on the first missing or mistyped view. unbind nulls them all, once.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class OrderServiceListAdapter$ServiceOrderListViewHolder_ViewBinding implements Unbinder {
  private OrderServiceListAdapter.ServiceOrderListViewHolder target;

  public OrderServiceListAdapter$ServiceOrderListViewHolder_ViewBinding(
      OrderServiceListAdapter.ServiceOrderListViewHolder target, View source) {
    this.target = target;

    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.costs = Utils.findRequiredViewAsType(source, R.id.costs, "field 'costs'", TextView.class);
    target.userInfo = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'userInfo'", TextView.class);
    target.orderState = Utils.findRequiredViewAsType(source, R.id.order_state, "field 'orderState'", TextView.class);
    // Both action buttons are checked as TextView, so the layout may use TextView or any subclass
    // at these ids.
    target.opBtn1 = Utils.findRequiredViewAsType(source, R.id.op_btn1, "field 'opBtn1'", TextView.class);
    target.opBtn2 = Utils.findRequiredViewAsType(source, R.id.op_btn2, "field 'opBtn2'", TextView.class);
    target.dealNum = Utils.findRequiredViewAsType(source, R.id.deal_num, "field 'dealNum'", TextView.class);
    target.totalCosts = Utils.findRequiredViewAsType(source, R.id.total_costs, "field 'totalCosts'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderServiceListAdapter.ServiceOrderListViewHolder target = this.target;
    // target doubles as the bound flag: null means unbind already ran, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeader = null;
    target.title = null;
    target.costs = null;
    target.userInfo = null;
    target.orderState = null;
    target.opBtn1 = null;
    target.opBtn2 = null;
    target.dealNum = null;
    target.totalCosts = null;
  }
}
