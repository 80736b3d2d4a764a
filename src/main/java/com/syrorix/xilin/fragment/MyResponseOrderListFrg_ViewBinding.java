/*
 * Binds the fragment's serviceOrderList field to the view with id service_order_list, failing if
 * that view is missing or is not an XRecyclerView, and nulls the field on unbind.
 */
package com.syrorix.xilin.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MyResponseOrderListFrg_ViewBinding implements Unbinder {
  private MyResponseOrderListFrg target;

  public MyResponseOrderListFrg_ViewBinding(
      MyResponseOrderListFrg target, View source) {
    this.target = target;

    target.serviceOrderList = Utils.findRequiredViewAsType(source, R.id.service_order_list, "field 'serviceOrderList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    MyResponseOrderListFrg target = this.target;
    // A second unbind on the same binding throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceOrderList = null;
  }
}
