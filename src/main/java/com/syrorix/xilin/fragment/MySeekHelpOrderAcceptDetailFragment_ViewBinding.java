/*
 * Binds four fields of MySeekHelpOrderAcceptDetailFragment to views by id: the user list, the
 * separator, the button and its container. Each one must exist, and each one except sep is checked
 * against its declared type. unbind nulls all four and drops the target, so calling it twice
 * throws.
 */
package com.syrorix.xilin.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MySeekHelpOrderAcceptDetailFragment_ViewBinding implements Unbinder {
  private MySeekHelpOrderAcceptDetailFragment target;

  public MySeekHelpOrderAcceptDetailFragment_ViewBinding(
      MySeekHelpOrderAcceptDetailFragment target, View source) {
    this.target = target;

    target.acceptUserList = Utils.findRequiredViewAsType(source, R.id.accept_user_list, "field 'acceptUserList'", XRecyclerView.class);
    // No type check is needed, because sep is declared as a plain View.
    target.sep = Utils.findRequiredView(source, R.id.sep, "field 'sep'");
    target.btn1 = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'btn1'", TextView.class);
    target.opBtnContainer = Utils.findRequiredViewAsType(source, R.id.op_btn_container, "field 'opBtnContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MySeekHelpOrderAcceptDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.acceptUserList = null;
    target.sep = null;
    target.btn1 = null;
    target.opBtnContainer = null;
  }
}
