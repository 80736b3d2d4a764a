/*
 * Binds the second step's seven layout views into the activity's fields. No click handlers are
 * bound here, because that activity sets its listeners itself in onCreate. Each lookup is
 * required, so a missing id or a view of the wrong type fails at bind time. unbind nulls every
 * field and throws if called a second time.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.cybertech.input.PlateEditText;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class AddInformationSecondStepActivity_ViewBinding implements Unbinder {
  private AddInformationSecondStepActivity target;

  public AddInformationSecondStepActivity_ViewBinding(
      AddInformationSecondStepActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'",
        CustTitle.class);
    target.addVisitorNow = Utils.findRequiredViewAsType(source, R.id.add_visitor_now, "field 'addVisitorNow'",
        TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'",
        EditText.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'",
        EditText.class);
    target.carNum = Utils.findRequiredViewAsType(source, R.id.car_num, "field 'carNum'",
        PlateEditText.class);
    target.nameTips = Utils.findRequiredViewAsType(source, R.id.name_tips, "field 'nameTips'",
        TextView.class);
    target.contactorsSelect = Utils.findRequiredViewAsType(source, R.id.contactors_select, "field 'contactorsSelect'",
        ImageView.class);
  }

  @Override
  public void unbind() {
    AddInformationSecondStepActivity target = this.target;
    // Guards against a second unbind; the target is cleared first so any later call hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed activity drop its references to the inflated views.
    target.title = null;
    target.addVisitorNow = null;
    target.userName = null;
    target.phoneNum = null;
    target.carNum = null;
    target.nameTips = null;
    target.contactorsSelect = null;
  }
}
