/*
 * Connects the entry-pass layout to its activity by looking up sixteen required views and storing
 * them in its fields. The activity attaches the agree and refuse listeners itself, so nothing here
 * registers clicks. unbind clears all sixteen fields and rejects any second call.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class VisitorGoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and the null check in unbind depends on that.
   */
  private VisitorGoDetailActivity target;

  /**
   * Each lookup throws, naming the field, when the ID is absent from source or the view has
   * another type. Every one of these IDs must therefore exist in the layout before the activity
   * can be created.
   */
  public VisitorGoDetailActivity_ViewBinding(VisitorGoDetailActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.visitorHeader2 = Utils.findRequiredViewAsType(source, R.id.visitor_header2, "field 'visitorHeader2'", ImageView.class);
    target.timeAndAddress2 = Utils.findRequiredViewAsType(source, R.id.time_and_address2, "field 'timeAndAddress2'", TextView.class);
    target.qccode2 = Utils.findRequiredViewAsType(source, R.id.qccode2, "field 'qccode2'", ImageView.class);
    target.tips2 = Utils.findRequiredViewAsType(source, R.id.tips2, "field 'tips2'", TextView.class);
    target.carNum2 = Utils.findRequiredViewAsType(source, R.id.car_num_2, "field 'carNum2'", TextView.class);
    target.layoutBehind = Utils.findRequiredViewAsType(source, R.id.layout_behind, "field 'layoutBehind'", LinearLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.carContainer = Utils.findRequiredViewAsType(source, R.id.car_container, "field 'carContainer'", LinearLayout.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.startTimeContainer = Utils.findRequiredViewAsType(source, R.id.start_time_container, "field 'startTimeContainer'", LinearLayout.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.endTimeContainer = Utils.findRequiredViewAsType(source, R.id.end_time_container, "field 'endTimeContainer'", LinearLayout.class);
    // refuse, agree and btnContainer are the decision controls that the activity shows or hides
    // according to state and flag.
    target.refuse = Utils.findRequiredViewAsType(source, R.id.refuse, "field 'refuse'", TextView.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", TextView.class);
    target.btnContainer = Utils.findRequiredViewAsType(source, R.id.btn_container, "field 'btnContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VisitorGoDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any view field, so the binding is marked as spent at once.
    this.target = null;

    // Only fields are reset, because this class set no listeners.
    target.title = null;
    target.visitorHeader2 = null;
    target.timeAndAddress2 = null;
    target.qccode2 = null;
    target.tips2 = null;
    target.carNum2 = null;
    target.layoutBehind = null;
    target.address = null;
    target.carContainer = null;
    target.startTime = null;
    target.startTimeContainer = null;
    target.endTime = null;
    target.endTimeContainer = null;
    target.refuse = null;
    target.agree = null;
    target.btnContainer = null;
  }
}
