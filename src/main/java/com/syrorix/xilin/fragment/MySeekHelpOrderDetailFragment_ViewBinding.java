/*
 * Wires four views from an inflated layout into a MySeekHelpOrderDetailFragment's fields and
 * clears them again on unbind. The constructor looks each view up by id and casts it to the
 * field's type. Unbind drops every reference and works only once per binding.
 */
package com.syrorix.xilin.fragment;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MySeekHelpOrderDetailFragment_ViewBinding implements Unbinder {
  private MySeekHelpOrderDetailFragment target;

  public MySeekHelpOrderDetailFragment_ViewBinding(MySeekHelpOrderDetailFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has the wrong type, and the quoted
    // field name goes into that error message.
    target.opBtn1 = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'opBtn1'", TextView.class);
    target.opBtn2 = Utils.findRequiredViewAsType(source, R.id.btn2, "field 'opBtn2'", TextView.class);
    target.opBtnContainer = Utils.findRequiredViewAsType(source, R.id.op_btn_container, "field 'opBtnContainer'", RelativeLayout.class);
    target.seekHelpDetailContent = Utils.findRequiredViewAsType(source, R.id.seek_help_detail_content, "field 'seekHelpDetailContent'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySeekHelpOrderDetailFragment target = this.target;
    // Clearing target first makes any second unbind call fail here instead of silently repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.opBtn1 = null;
    target.opBtn2 = null;
    target.opBtnContainer = null;
    target.seekHelpDetailContent = null;
  }
}
