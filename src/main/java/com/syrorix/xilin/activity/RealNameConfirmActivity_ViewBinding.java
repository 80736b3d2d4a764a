/*
 * Binds RealNameConfirmActivity's annotated fields to views looked up by id in a source view
 * hierarchy, and unbind() sets them back to null. Each lookup throws if the id is missing or the
 * view has another type. No click listeners are attached here, because the activity sets its own
 * in onCreate, so unbinding only clears fields.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class RealNameConfirmActivity_ViewBinding implements Unbinder {
  private RealNameConfirmActivity target;

  public RealNameConfirmActivity_ViewBinding(RealNameConfirmActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ImageView.class);
    target.commitToConfirm = Utils.findRequiredViewAsType(source, R.id.commit_to_confirm, "field 'commitToConfirm'", TextView.class);
    target.recognizeIdCard = Utils.findRequiredViewAsType(source, R.id.recognize_id_card, "field 'recognizeIdCard'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.idNumber = Utils.findRequiredViewAsType(source, R.id.id_number, "field 'idNumber'", EditText.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.idCardType = Utils.findRequiredViewAsType(source, R.id.id_card_type, "field 'idCardType'", TextView.class);
    target.idCardTypeContainer = Utils.findRequiredViewAsType(source, R.id.id_card_type_container, "field 'idCardTypeContainer'", RelativeLayout.class);
    target.idCardTypeTips = Utils.findRequiredViewAsType(source, R.id.id_card_type_tips, "field 'idCardTypeTips'", TextView.class);
  }

  @Override
  public void unbind() {
    RealNameConfirmActivity target = this.target;
    // Calling unbind() a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are nulled, so this binding stops holding
    // the activity.
    this.target = null;

    target.title = null;
    target.header = null;
    target.commitToConfirm = null;
    target.recognizeIdCard = null;
    target.name = null;
    target.idNumber = null;
    target.userName = null;
    target.idCardType = null;
    target.idCardTypeContainer = null;
    target.idCardTypeTips = null;
  }
}
