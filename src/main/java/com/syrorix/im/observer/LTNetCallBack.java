/*
 * Base callback for the com.zhouyou.http client, with empty lifecycle methods. onError sorts
 * failures by cause: ApiExceptions wrapping a ServerException go to the overridable onServerError,
 * and all others go to onOtherError.
 */
package com.syrorix.im.observer;

import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.exception.ServerException;

public class LTNetCallBack<T> extends CallBack<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(ApiException e) {
        if (e.getCause() instanceof ServerException)
            onServerError(e);
        else
            onOtherError(e);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(T t) {
    }

    public void onServerError(ApiException e) {
    }

    private void onOtherError(ApiException e) {
    }
}
