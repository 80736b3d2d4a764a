/*
 * Assigns YeweihuiTousujianyiListFrg's list field from the view with id service_order_list,
 * requiring an XRecyclerView. unbind clears the field.
 */
package com.syrorix.xilin.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class YeweihuiTousujianyiListFrg_ViewBinding implements Unbinder {
  private YeweihuiTousujianyiListFrg target;

  public YeweihuiTousujianyiListFrg_ViewBinding(YeweihuiTousujianyiListFrg target, View source) {
    this.target = target;

    target.serviceOrderList = Utils.findRequiredViewAsType(source, R.id.service_order_list, "field 'serviceOrderList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    YeweihuiTousujianyiListFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target on the first unbind makes a second call throw IllegalStateException.
    this.target = null;

    target.serviceOrderList = null;
  }
}
