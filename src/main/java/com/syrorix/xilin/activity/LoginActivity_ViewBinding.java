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
    private LoginActivity target;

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
        target.userid = Utils.a(source, R.id.userid, "field 'userid'", EditText.class);
        target.password = Utils.a(source, R.id.password, "field 'password'", EditText.class);
        target.clearPhone = Utils.a(source, R.id.clear_phone, "field 'clearPhone'", ImageView.class);
        target.closeEye = Utils.a(source, R.id.close_eye, "field 'closeEye'", ImageView.class);
        // Click-bound views are fetched once into view and used for both the field and the
        // listener; each one is also kept in its own field.
        view = Utils.a(source, R.id.login_now, "field 'loginNow' and method 'onClick'");
        target.loginNow = Utils.b(view, R.id.login_now, "field 'loginNow'", TextView.class);
        loginNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.a(source, R.id.forgot_password, "field 'forgotPassword' and method 'onClick'");
        target.forgotPassword = Utils.b(view, R.id.forgot_password, "field 'forgotPassword'", TextView.class);
        forgotPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.a(source, R.id.header_logo, "field 'headerLogo' and method 'onClick'");
        target.headerLogo = Utils.b(view, R.id.header_logo, "field 'headerLogo'", RoundedImageView.class);
        headerLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // user_name and phone_sep go to onViewClicked, whose switch handles no id, so clicks on
        // them do nothing. The other buttons go to onClick.
        view = Utils.a(source, R.id.user_name, "field 'userName' and method 'onViewClicked'");
        target.userName = Utils.b(view, R.id.user_name, "field 'userName'", TextView.class);
        userNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.a(source, R.id.phone_sep, "field 'phoneSep' and method 'onViewClicked'");
        // phoneSep is assigned without a view type, unlike the other fields.
        target.phoneSep = view;
        phoneSepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // useridContainer has no click method, so it is only assigned.
        target.useridContainer = Utils.a(source, R.id.userid_container, "field 'useridContainer'", RelativeLayout.class);
        view = Utils.a(source, R.id.regist, "field 'regist' and method 'onClick'");
        target.regist = Utils.b(view, R.id.regist, "field 'regist'", TextView.class);
        registView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.a(source, R.id.qq_login, "field 'qqLogin' and method 'onClick'");
        target.qqLogin = Utils.b(view, R.id.qq_login, "field 'qqLogin'", ImageView.class);
        qqLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.a(source, R.id.weixin_login, "field 'weixinLogin' and method 'onClick'");
        target.weixinLogin = Utils.b(view, R.id.weixin_login, "field 'weixinLogin'", ImageView.class);
        weixinLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.thirdPartLoginContainer = Utils.a(source, R.id.third_part_login_container, "field 'thirdPartLoginContainer'", LinearLayout.class);
    }
}
