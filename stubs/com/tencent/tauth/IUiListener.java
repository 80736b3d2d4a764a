// Stand-in for the QQ Connect SDK (com.tencent.tauth / com.tencent.connect, a host service no registry serves): the callback of QQ sign-in, share and user-info requests.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
