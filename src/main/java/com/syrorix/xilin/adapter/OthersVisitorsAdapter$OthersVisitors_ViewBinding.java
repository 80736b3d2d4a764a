/*
 * Binds the eight views of a visitor row to OthersVisitorsAdapter.OthersVisitors: photo, state,
 * name, phone, start and end time, refuse and agree. The constructor fills each field once from
 * the row. unbind nulls every field and the target, so a second call throws.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class OthersVisitorsAdapter$OthersVisitors_ViewBinding implements Unbinder {
  private OthersVisitorsAdapter.OthersVisitors target;

  public OthersVisitorsAdapter$OthersVisitors_ViewBinding(OthersVisitorsAdapter.OthersVisitors target,
      View source) {
    this.target = target;

    // Every lookup throws, naming the field, if the row layout lacks the id or the view there has
    // a different type. A layout change must therefore keep all eight ids and their view types.
    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.refuse = Utils.findRequiredViewAsType(source, R.id.refuse, "field 'refuse'", TextView.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", TextView.class);
  }

  @Override
  public void unbind() {
    OthersVisitorsAdapter.OthersVisitors target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeader = null;
    target.state = null;
    target.name = null;
    target.phoneNum = null;
    target.startTime = null;
    target.endTime = null;
    target.refuse = null;
    target.agree = null;
  }
}
