/*
 * Binds six views of ServiceOrderDetailActivity: the title bar, three operation buttons, their
 * container and an XRecyclerView for the order content. Only the third button gets a click
 * listener, which forwards to the activity's onClick. unbind nulls all six fields and can be
 * called only once.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ServiceOrderDetailActivity_ViewBinding implements Unbinder {
  private ServiceOrderDetailActivity target;

  public ServiceOrderDetailActivity_ViewBinding(final ServiceOrderDetailActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.opBtn1 = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'opBtn1'", TextView.class);
    target.opBtn2 = Utils.findRequiredViewAsType(source, R.id.btn2, "field 'opBtn2'", TextView.class);
    target.opBtn3 = Utils.findRequiredViewAsType(source, R.id.btn3, "field 'opBtn3'", TextView.class);
    // The listener is set through the field just assigned. Its debouncing drops a second click
    // that lands before it re-enables itself on the next main-thread pass.
    target.opBtn3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.opBtnContainer = Utils.findRequiredViewAsType(source, R.id.op_btn_container, "field 'opBtnContainer'", RelativeLayout.class);
    target.serviceOrderConetent = Utils.findRequiredViewAsType(source, R.id.service_order_conetent, "field 'serviceOrderConetent'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    ServiceOrderDetailActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.opBtn1 = null;
    target.opBtn2 = null;
    target.opBtn3 = null;
    target.opBtnContainer = null;
    target.serviceOrderConetent = null;
  }
}
