/*
 * Connects a MySeekHelpResponseUsersAdapter responder row holder to the views of its item layout.
 * The constructor resolves each id inside source and stores the view in the holder's matching
 * field, and unbind clears those references again. ButterKnife.bind in the holder constructor
 * creates it, so the fields are filled before the adapter first binds a row.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class MySeekHelpResponseUsersAdapter$ResponseUsersViewHolder_ViewBinding implements Unbinder {
  /**
   * Set while bound; unbind nulls it so that a second call can be detected.
   */
  private MySeekHelpResponseUsersAdapter.ResponseUsersViewHolder target;

  public MySeekHelpResponseUsersAdapter$ResponseUsersViewHolder_ViewBinding(MySeekHelpResponseUsersAdapter.ResponseUsersViewHolder target,
      View source) {
    this.target = target;

    // Three of these lookups expect ImageView and the rest TextView. A mismatch between the type
    // here and the layout throws when the holder is created, with the field name in the message.
    target.responseUserNum = Utils.findRequiredViewAsType(source, R.id.response_user_num, "field 'responseUserNum'", TextView.class);
    target.serviceUserName = Utils.findRequiredViewAsType(source, R.id.service_user_name, "field 'serviceUserName'", TextView.class);
    target.contectAddress = Utils.findRequiredViewAsType(source, R.id.contect_address, "field 'contectAddress'", TextView.class);
    target.serviceReward = Utils.findRequiredViewAsType(source, R.id.service_reward, "field 'serviceReward'", TextView.class);
    target.serviceRemarks = Utils.findRequiredViewAsType(source, R.id.service_remarks, "field 'serviceRemarks'", TextView.class);
    target.acceptHelp = Utils.findRequiredViewAsType(source, R.id.accept_help, "field 'acceptHelp'", TextView.class);
    target.contectPhoneContainer = Utils.findRequiredViewAsType(source, R.id.contect_phone_container, "field 'contectPhoneContainer'", ImageView.class);
    target.orderUserHeader = Utils.findRequiredViewAsType(source, R.id.order_user_header, "field 'orderUserHeader'", ImageView.class);
    target.contectOnlineContainer = Utils.findRequiredViewAsType(source, R.id.contect_online_container, "field 'contectOnlineContainer'", ImageView.class);
    target.responseTime = Utils.findRequiredViewAsType(source, R.id.response_time, "field 'responseTime'", TextView.class);
  }

  @Override
  public void unbind() {
    MySeekHelpResponseUsersAdapter.ResponseUsersViewHolder target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.responseUserNum = null;
    target.serviceUserName = null;
    target.contectAddress = null;
    target.serviceReward = null;
    target.serviceRemarks = null;
    target.acceptHelp = null;
    target.contectPhoneContainer = null;
    target.orderUserHeader = null;
    target.contectOnlineContainer = null;
    target.responseTime = null;
  }
}
