/*
 * Looks up the title, the two action buttons, their container and the list of
 * MyResponseOrderDetailActivity in the given root view, and nulls them all on unbind. The
 * constructor must run before the activity touches these fields, and unbind may run only once.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MyResponseOrderDetailActivity_ViewBinding implements Unbinder {
  private MyResponseOrderDetailActivity target;

  public MyResponseOrderDetailActivity_ViewBinding(MyResponseOrderDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup fails if the layout lacks a view with that id or the view has another type, so
    // the layout must contain all five.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.btn1 = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'btn1'", TextView.class);
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.btn2, "field 'btn2'", TextView.class);
    target.opBtnContainer = Utils.findRequiredViewAsType(source, R.id.op_btn_container, "field 'opBtnContainer'", RelativeLayout.class);
    target.responseDetailContent = Utils.findRequiredViewAsType(source, R.id.response_detail_content, "field 'responseDetailContent'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    MyResponseOrderDetailActivity target = this.target;
    // The target is cleared on the first unbind, which makes any later call throw instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btn1 = null;
    target.btn2 = null;
    target.opBtnContainer = null;
    target.responseDetailContent = null;
  }
}
