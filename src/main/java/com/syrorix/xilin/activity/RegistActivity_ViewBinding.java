/*
 * Connects RegistActivity's fields and click handlers to its layout. The constructor looks up each
 * view by id, assigns it to the activity, and attaches debouncing listeners. These send the
 * protocol, login-now, QQ and WeChat views to onloginClick and the register view to onClick. The
 * clickable views are also kept in this class's own fields, so unbind can detach their listeners
 * after it has cleared the activity's fields.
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

public class RegistActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value means unbind has already run.
   */
  private RegistActivity target;

  /**
   * Kept only so unbind can remove this view's click listener. The four fields below serve the
   * same purpose.
   */
  private View viewLoginNow;

  private View viewRegistnow;

  private View viewWeixinLogin;

  private View viewQqLogin;

  private View viewXilinProtocol;

  /**
   * A required view missing from source makes ButterKnife's lookup throw, so a layout without one
   * of these ids fails here.
   */
  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    target.clearPhone = Utils.findRequiredViewAsType(source, R.id.clear_phone, "field 'clearPhone'", ImageView.class);
    target.closeEye = Utils.findRequiredViewAsType(source, R.id.close_eye, "field 'closeEye'", ImageView.class);
    // The view is looked up once, then cast and stored both on the activity and locally, so the
    // same instance receives the listener.
    view = Utils.findRequiredView(source, R.id.xilin_protocol, "field 'xilinProtocol' and method 'onloginClick'");
    target.xilinProtocol = Utils.castView(view, R.id.xilin_protocol, "field 'xilinProtocol'", TextView.class);
    viewXilinProtocol = view;
    // DebouncingOnClickListener ignores clicks that come too soon after an accepted one, so a
    // double tap calls onloginClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onloginClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_now, "field 'loginNow' and method 'onloginClick'");
    target.loginNow = Utils.castView(view, R.id.login_now, "field 'loginNow'", TextView.class);
    viewLoginNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onloginClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_login, "field 'qqLogin' and method 'onloginClick'");
    target.qqLogin = Utils.castView(view, R.id.qq_login, "field 'qqLogin'", ImageView.class);
    viewQqLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onloginClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin_login, "field 'weixinLogin' and method 'onloginClick'");
    target.weixinLogin = Utils.castView(view, R.id.weixin_login, "field 'weixinLogin'", ImageView.class);
    viewWeixinLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onloginClick(clickedView);
      }
    });
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCode'", EditText.class);
    target.getVerifyCode = Utils.findRequiredViewAsType(source, R.id.get_verify_code, "field 'getVerifyCode'", TextView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.registnow, "field 'registnow' and method 'onClick'");
    target.registnow = Utils.castView(view, R.id.registnow, "field 'registnow'", TextView.class);
    viewRegistnow = view;
    // The register view calls the no-argument onClick. It is the only binding here that does not
    // pass on the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  /**
   * Can be called only once, because a second call finds target null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    RegistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a re-entrant or repeated call fails the
    // null check above.
    this.target = null;

    target.clearPhone = null;
    target.closeEye = null;
    target.xilinProtocol = null;
    target.loginNow = null;
    target.qqLogin = null;
    target.weixinLogin = null;
    target.phoneNumber = null;
    target.verifyCode = null;
    target.getVerifyCode = null;
    target.password = null;
    target.registnow = null;

    // Detaching the listeners drops their references to the activity, which the anonymous
    // DebouncingOnClickListener instances hold through target.
    viewXilinProtocol.setOnClickListener(null);
    viewXilinProtocol = null;
    viewLoginNow.setOnClickListener(null);
    viewLoginNow = null;
    viewQqLogin.setOnClickListener(null);
    viewQqLogin = null;
    viewWeixinLogin.setOnClickListener(null);
    viewWeixinLogin = null;
    viewRegistnow.setOnClickListener(null);
    viewRegistnow = null;
  }
}
