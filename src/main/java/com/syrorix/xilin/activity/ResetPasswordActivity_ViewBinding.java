/*
 * Connects ResetPasswordActivity's annotated fields to views in the given source tree and routes
 * taps on the get-code and commit views to the activity's single onClick; unbind undoes all of it.
 * Each lookup is required, so a missing id or a view of the wrong type fails at bind time with a
 * message naming the field. The two clickable views are also kept in fields of their own, so
 * unbind can still detach their listeners after the activity's references have been nulled.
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

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;
  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View getVerifyCodeView;
  private View commitView;

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", EditText.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCode'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.get_verify_code, "field 'getVerifyCode' and method 'onClick'");
    target.getVerifyCode = Utils.castView(view, R.id.get_verify_code, "field 'getVerifyCode'", TextView.class);
    getVerifyCodeView = view;
    // DebouncingOnClickListener forwards the click to the activity's onClick, which tells the two
    // buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.clearPhone = Utils.findRequiredViewAsType(source, R.id.clear_phone, "field 'clearPhone'", ImageView.class);
    target.closeEye = Utils.findRequiredViewAsType(source, R.id.close_eye, "field 'closeEye'", ImageView.class);
    // The local view variable is reused for the commit lookup once its first value has been stored
    // in getVerifyCodeView.
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of running on
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.phoneNumber = null;
    target.newPassword = null;
    target.verifyCode = null;
    target.getVerifyCode = null;
    target.clearPhone = null;
    target.closeEye = null;
    target.commit = null;

    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
