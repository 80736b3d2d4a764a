/*
 * Connects the five views of a MyVisitorsListAdapter.MyVisitorsListViewHolder to the inflated row:
 * the header image, the name, the phone number, the car number and the information container. The
 * constructor assigns each one by id and type, and unbind clears the same five fields.
 */
package com.syrorix.xilin.adapter;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class MyVisitorsListAdapter$MyVisitorsListViewHolder_ViewBinding implements Unbinder {
  private MyVisitorsListAdapter.MyVisitorsListViewHolder target;

  public MyVisitorsListAdapter$MyVisitorsListViewHolder_ViewBinding(MyVisitorsListAdapter.MyVisitorsListViewHolder target,
      View source) {
    this.target = target;

    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
    target.carNum = Utils.findRequiredViewAsType(source, R.id.car_num, "field 'carNum'", TextView.class);
    // The container is looked up as a RelativeLayout, so the cast fails if the layout declares a
    // different view type for this id.
    target.visitorInformationContainer = Utils.findRequiredViewAsType(source, R.id.visitor_information_container, "field 'visitorInformationContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVisitorsListAdapter.MyVisitorsListViewHolder target = this.target;
    // A null target shows that unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeader = null;
    target.name = null;
    target.phoneNum = null;
    target.carNum = null;
    target.visitorInformationContainer = null;
  }
}
