/*
 * Connects ServiceOrderListFrg's list field to its layout view and clears it on unbind; unbind may
 * run once, and a second call throws IllegalStateException.
 */
package com.syrorix.xilin.fragment;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ServiceOrderListFrg_ViewBinding implements Unbinder {
  private ServiceOrderListFrg target;

  public ServiceOrderListFrg_ViewBinding(ServiceOrderListFrg target, View source) {
    this.target = target;

    // Throws if the layout has no service_order_list view or that view is not an XRecyclerView.
    target.serviceOrderList = Utils.findRequiredViewAsType(source, R.id.service_order_list, "field 'serviceOrderList'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceOrderListFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceOrderList = null;
  }
}
