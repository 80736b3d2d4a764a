/*
 * Connects a MySeekHelpOrderListAdapter row holder to the views of its inflated item layout. The
 * constructor looks up each id inside the given view and stores the view in the matching holder
 * field, and unbind later drops those references. The holder's constructor calls ButterKnife.bind,
 * which creates one of these, so the fields are usable as soon as the holder exists.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class MySeekHelpOrderListAdapter$MySeekHelpOrderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is kept only until unbind, which sets it to null to mark the binding
   * as cleared.
   */
  private MySeekHelpOrderListAdapter.MySeekHelpOrderViewHolder target;

  public MySeekHelpOrderListAdapter$MySeekHelpOrderViewHolder_ViewBinding(MySeekHelpOrderListAdapter.MySeekHelpOrderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing from source or
    // the view is not of the requested type, so a layout change breaks when the holder is created
    // rather than later during binding.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.serviceTime = Utils.findRequiredViewAsType(source, R.id.service_time, "field 'serviceTime'", TextView.class);
    target.serviceUserName = Utils.findRequiredViewAsType(source, R.id.service_user_name, "field 'serviceUserName'", TextView.class);
    target.serviceReward = Utils.findRequiredViewAsType(source, R.id.service_reward, "field 'serviceReward'", TextView.class);
    target.btn1 = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'btn1'", TextView.class);
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.btn2, "field 'btn2'", TextView.class);
    target.responseNum = Utils.findRequiredViewAsType(source, R.id.response_num, "field 'responseNum'", TextView.class);
    target.opBtn = Utils.findRequiredViewAsType(source, R.id.op_btn, "field 'opBtn'", TextView.class);
    target.responseInfo = Utils.findRequiredViewAsType(source, R.id.response_info, "field 'responseInfo'", RelativeLayout.class);
    target.responseUserOps = Utils.findRequiredViewAsType(source, R.id.response_user_ops, "field 'responseUserOps'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MySeekHelpOrderListAdapter.MySeekHelpOrderViewHolder target = this.target;
    // A second unbind call lands here and throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.state = null;
    target.serviceTime = null;
    target.serviceUserName = null;
    target.serviceReward = null;
    target.btn1 = null;
    target.btn2 = null;
    target.responseNum = null;
    target.opBtn = null;
    target.responseInfo = null;
    target.responseUserOps = null;
  }
}
