/*
 * Looks up the five row views of a MyServiceProviderAdapter.MyServiceProviderViewHolder and stores
 * them on the holder: cover image, title, deal count, feedback text and the on/off switch. unbind
 * later sets all five back to null. Each lookup is required, so a row layout that lacks one of
 * these ids fails at bind time.
 */
package com.syrorix.xilin.adapter;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.kyleduo.switchbutton.SwitchButton;

public class MyServiceProviderAdapter$MyServiceProviderViewHolder_ViewBinding implements Unbinder {
  private MyServiceProviderAdapter.MyServiceProviderViewHolder target;

  public MyServiceProviderAdapter$MyServiceProviderViewHolder_ViewBinding(MyServiceProviderAdapter.MyServiceProviderViewHolder target,
      View source) {
    this.target = target;

    target.serviceCover = Utils.findRequiredViewAsType(source, R.id.service_cover, "field 'serviceCover'", ImageView.class);
    target.serviceTitle = Utils.findRequiredViewAsType(source, R.id.service_title, "field 'serviceTitle'", TextView.class);
    target.dealNum = Utils.findRequiredViewAsType(source, R.id.deal_num, "field 'dealNum'", TextView.class);
    target.feedbackInfo = Utils.findRequiredViewAsType(source, R.id.feedback_info, "field 'feedbackInfo'", TextView.class);
    // The switch is a SwitchButton from the com.kyleduo.switchbutton library rather than a
    // platform widget, so the layout must use that class.
    target.serviceOpen = Utils.findRequiredViewAsType(source, R.id.service_open, "field 'serviceOpen'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyServiceProviderAdapter.MyServiceProviderViewHolder target = this.target;
    // Clearing the target first means a repeated unbind throws instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceCover = null;
    target.serviceTitle = null;
    target.dealNum = null;
    target.feedbackInfo = null;
    target.serviceOpen = null;
  }
}
