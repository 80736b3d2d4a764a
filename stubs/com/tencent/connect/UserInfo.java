// Stand-in for the QQ Connect SDK (com.tencent.tauth / com.tencent.connect, a host service no registry serves): the QQ user-info request; without a QQ
// service it reports onError to the listener on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-6, "QQ不可用", "getUserInfo: no QQ service in this build"));
            }
        });
    }
}
