/*
 * Connects BindPhoneActivity's annotated fields to views found under the given source view and
 * sends clicks on registnow to the activity's onClick(). The constructor fills each field through
 * Utils, which fails if a required view is missing or has the wrong type. unbind() undoes
 * everything: it may run only once, nulls every field and detaches the click listener.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Kept so unbind() can remove the listener it attached.
   */
  private View registnowView;

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.clearPhone = Utils.findRequiredViewAsType(source, R.id.clear_phone, "field 'clearPhone'", ImageView.class);
    target.closeEye = Utils.findRequiredViewAsType(source, R.id.close_eye, "field 'closeEye'", ImageView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCode'", EditText.class);
    target.getVerifyCode = Utils.findRequiredViewAsType(source, R.id.get_verify_code, "field 'getVerifyCode'", TextView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    // registnow is looked up as a plain View first because it both fills a field and receives the
    // listener, then cast for the field.
    view = Utils.findRequiredView(source, R.id.registnow, "field 'registnow' and method 'onClick'");
    target.registnow = Utils.castView(view, R.id.registnow, "field 'registnow'", TextView.class);
    registnowView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before they reach onClick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second call to unbind() throws because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks the binding as released before the fields are nulled.
    this.target = null;

    target.clearPhone = null;
    target.closeEye = null;
    target.phoneNumber = null;
    target.verifyCode = null;
    target.getVerifyCode = null;
    target.password = null;
    target.registnow = null;
    target.title = null;

    registnowView.setOnClickListener(null);
    registnowView = null;
  }
}
