// Stand-in for the QQ Connect SDK (com.tencent.tauth / com.tencent.connect, a host service no registry serves): there is no QQ service here, so sign-in and
// share never succeed: each reports onError ("QQ not available") to its listener on the main thread. The session
// values the app sets are kept.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** The error code the stand-in reports: the QQ service is not available. */
    public static final int ERROR_NOT_AVAILABLE = -6;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** Results of QQ's own activities never arrive here, so there is nothing to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public QQToken getQQToken() {
        return token;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        reportUnavailable(listener, "login");
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportUnavailable(listener, "shareToQQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportUnavailable(listener, "shareToQzone");
    }

    static void reportUnavailable(final IUiListener listener, final String what) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ不可用", what + ": no QQ service in this build"));
            }
        });
    }
}
