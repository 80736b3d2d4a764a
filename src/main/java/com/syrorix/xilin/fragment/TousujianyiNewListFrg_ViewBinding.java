/*
 * Fills four view fields of TousujianyiNewListFrg from its layout and clears them on unbind; a
 * second unbind throws IllegalStateException because target is set to null first.
 */
package com.syrorix.xilin.fragment;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class TousujianyiNewListFrg_ViewBinding implements Unbinder {
  private TousujianyiNewListFrg target;

  public TousujianyiNewListFrg_ViewBinding(TousujianyiNewListFrg target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not of the given
    // class, so the layout must match these four types.
    target.serviceOrderList = Utils.findRequiredViewAsType(source, R.id.service_order_list, "field 'serviceOrderList'", RecyclerView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
    target.btnToPublish = Utils.findRequiredViewAsType(source, R.id.btn_to_publish, "field 'btnToPublish'", TextView.class);
    target.emptyInfoContainer = Utils.findRequiredViewAsType(source, R.id.empty_info_container, "field 'emptyInfoContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TousujianyiNewListFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so code that runs later must not use them.
    target.serviceOrderList = null;
    target.emptyImage = null;
    target.btnToPublish = null;
    target.emptyInfoContainer = null;
  }
}
