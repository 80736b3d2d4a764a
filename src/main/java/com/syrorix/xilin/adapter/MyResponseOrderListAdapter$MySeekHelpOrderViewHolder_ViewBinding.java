/*
 * Looks up the seven views of a response-order row (title, state, time, requester name, reward and
 * two action buttons) and stores them on the holder; unbind clears every field and the holder
 * reference.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class MyResponseOrderListAdapter$MySeekHelpOrderViewHolder_ViewBinding implements Unbinder {
  private MyResponseOrderListAdapter.MySeekHelpOrderViewHolder target;

  public MyResponseOrderListAdapter$MySeekHelpOrderViewHolder_ViewBinding(MyResponseOrderListAdapter.MySeekHelpOrderViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.serviceTime = Utils.findRequiredViewAsType(source, R.id.service_time, "field 'serviceTime'", TextView.class);
    target.serviceUserName = Utils.findRequiredViewAsType(source, R.id.service_user_name, "field 'serviceUserName'", TextView.class);
    target.serviceReward = Utils.findRequiredViewAsType(source, R.id.service_reward, "field 'serviceReward'", TextView.class);
    // Both buttons are bound as TextView, so the layout may use any TextView subclass for them,
    // while a view of another type makes this lookup throw.
    target.btn1 = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'btn1'", TextView.class);
    target.btn2 = Utils.findRequiredViewAsType(source, R.id.btn2, "field 'btn2'", TextView.class);
  }

  @Override
  public void unbind() {
    MyResponseOrderListAdapter.MySeekHelpOrderViewHolder target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.state = null;
    target.serviceTime = null;
    target.serviceUserName = null;
    target.serviceReward = null;
    target.btn1 = null;
    target.btn2 = null;
  }
}
