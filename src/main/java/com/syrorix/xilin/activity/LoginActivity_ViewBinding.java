/*
 * Binds LoginActivity's views in the ButterKnife style. The constructor finds each view in source
 * by id, casts it to the field's type and stores it in the activity's package-visible field. It
 * also wires click listeners for the ids named in the activity's two @OnClick annotations: six go
 * to onClick, and user_name and phone_sep go to onViewClicked. The clickable views are kept in
 * this object's own fields so unbind can detach their listeners later. unbind clears everything
 * and may run only once.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind. After that it is null, which marks the bindings as cleared.
     */
    private LoginActivity target;

    /**
     * References to the clickable views only, kept so unbind can remove their listeners. Views
     * without listeners need no such field.
     */
    private View loginNowView;
    private View forgotPasswordView;
    private View headerLogoView;
    private View userNameView;
    private View phoneSepView;
    private View registView;
    private View qqLoginView;
    private View weixinLoginView;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception message if the layout lacks this id, so a
        // missing view fails fast at bind time instead of causing a later NullPointerException.
        target.userid = Utils.findRequiredViewAsType(source, R.id.userid, "field 'userid'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        target.clearPhone = Utils.findRequiredViewAsType(source, R.id.clear_phone, "field 'clearPhone'", ImageView.class);
        target.closeEye = Utils.findRequiredViewAsType(source, R.id.close_eye, "field 'closeEye'", ImageView.class);
        // Clickable views are found as plain Views first and cast afterwards. The same reference
        // can then both fill the field and receive the listener.
        view = Utils.findRequiredView(source, R.id.login_now, "field 'loginNow' and method 'onClick'");
        target.loginNow = Utils.castView(view, R.id.login_now, "field 'loginNow'", TextView.class);
        loginNowView = view;
        // ButterKnife's debouncing drops further clicks until a re-enable posted to the main
        // thread has run. A fast double tap on login_now therefore sends only one login request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.forgot_password, "field 'forgotPassword' and method 'onClick'");
        target.forgotPassword = Utils.castView(view, R.id.forgot_password, "field 'forgotPassword'", TextView.class);
        forgotPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.header_logo, "field 'headerLogo' and method 'onClick'");
        target.headerLogo = Utils.castView(view, R.id.header_logo, "field 'headerLogo'", RoundedImageView.class);
        headerLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // This view and phone_sep dispatch to onViewClicked rather than onClick, following the
        // activity's second @OnClick annotation.
        view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onViewClicked'");
        target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
        userNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_sep, "field 'phoneSep' and method 'onViewClicked'");
        // phoneSep is declared as a plain View, so no cast is needed.
        target.phoneSep = view;
        phoneSepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Bound without a listener, because its id is in neither @OnClick list.
        target.useridContainer = Utils.findRequiredViewAsType(source, R.id.userid_container, "field 'useridContainer'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.regist, "field 'regist' and method 'onClick'");
        target.regist = Utils.castView(view, R.id.regist, "field 'regist'", TextView.class);
        registView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.qq_login, "field 'qqLogin' and method 'onClick'");
        target.qqLogin = Utils.castView(view, R.id.qq_login, "field 'qqLogin'", ImageView.class);
        qqLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.weixin_login, "field 'weixinLogin' and method 'onClick'");
        target.weixinLogin = Utils.castView(view, R.id.weixin_login, "field 'weixinLogin'", ImageView.class);
        weixinLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Bound without a listener, because its id is in neither @OnClick list.
        target.thirdPartLoginContainer = Utils.findRequiredViewAsType(source, R.id.third_part_login_container, "field 'thirdPartLoginContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws here instead of failing on the listener fields, which are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's fields, so the activity no longer holds references to these views.
        target.userid = null;
        target.password = null;
        target.clearPhone = null;
        target.closeEye = null;
        target.loginNow = null;
        target.forgotPassword = null;
        target.headerLogo = null;
        target.userName = null;
        target.phoneSep = null;
        target.useridContainer = null;
        target.regist = null;
        target.qqLogin = null;
        target.weixinLogin = null;
        target.thirdPartLoginContainer = null;

        // Removes each listener, because every one captures target. The views would otherwise keep
        // the activity reachable.
        loginNowView.setOnClickListener(null);
        loginNowView = null;

        forgotPasswordView.setOnClickListener(null);
        forgotPasswordView = null;

        headerLogoView.setOnClickListener(null);
        headerLogoView = null;

        userNameView.setOnClickListener(null);
        userNameView = null;

        phoneSepView.setOnClickListener(null);
        phoneSepView = null;

        registView.setOnClickListener(null);
        registView = null;

        qqLoginView.setOnClickListener(null);
        qqLoginView = null;

        weixinLoginView.setOnClickListener(null);
        weixinLoginView = null;
    }

}
