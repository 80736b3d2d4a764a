/*
 * Binds InviteVisitorsActivity's views by id into its package-visible fields and routes taps on
 * the two time rows to onViewClicked; unbind undoes all of this. Each lookup is required, so a
 * missing id or a view of the wrong type fails during binding with a message that names the field.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class InviteVisitorsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null here marks bindings already cleared.
   */
  private InviteVisitorsActivity target;

  private View comeTimeView;

  private View leaveTimeView;

  public InviteVisitorsActivity_ViewBinding(final InviteVisitorsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both looks up the view and checks its class, so a layout change that
    // swaps a widget type fails here and not later at use.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.comeTime = Utils.findRequiredViewAsType(source, R.id.come_time, "field 'comeTime'", TextView.class);
    target.leaveTime = Utils.findRequiredViewAsType(source, R.id.leave_time, "field 'leaveTime'", TextView.class);
    target.addVisitors = Utils.findRequiredViewAsType(source, R.id.add_visitors, "field 'addVisitors'", TextView.class);
    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
    target.visitorInformationContainer = Utils.findRequiredViewAsType(source, R.id.visitor_information_container, "field 'visitorInformationContainer'", RelativeLayout.class);
    target.inviteNow = Utils.findRequiredViewAsType(source, R.id.invite_now, "field 'inviteNow'", TextView.class);
    // Both time rows go through a DebouncingOnClickListener into onViewClicked. The views are kept
    // so unbind can remove the listeners.
    view = Utils.findRequiredView(source, R.id.come_time_container, "field 'comeTimeContainer' and method 'onViewClicked'");
    target.comeTimeContainer = Utils.castView(view, R.id.come_time_container, "field 'comeTimeContainer'", LinearLayout.class);
    comeTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.leave_time_container, "field 'leaveTimeContainer' and method 'onViewClicked'");
    target.leaveTimeContainer = Utils.castView(view, R.id.leave_time_container, "field 'leaveTimeContainer'", LinearLayout.class);
    leaveTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.carNum = Utils.findRequiredViewAsType(source, R.id.car_num, "field 'carNum'", TextView.class);
    target.repeatBtn = Utils.findRequiredViewAsType(source, R.id.repeat_btn, "field 'repeatBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    InviteVisitorsActivity target = this.target;
    // A second call throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.comeTime = null;
    target.leaveTime = null;
    target.addVisitors = null;
    target.userHeader = null;
    target.name = null;
    target.phoneNum = null;
    target.visitorInformationContainer = null;
    target.inviteNow = null;
    target.comeTimeContainer = null;
    target.leaveTimeContainer = null;
    target.carNum = null;
    target.repeatBtn = null;

    // Removing the listeners stops them from holding a reference to the activity through the
    // captured target.
    comeTimeView.setOnClickListener(null);
    comeTimeView = null;
    leaveTimeView.setOnClickListener(null);
    leaveTimeView = null;
  }
}
