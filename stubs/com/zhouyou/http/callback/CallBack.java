// Stands in for RxEasyHttp (com.zhouyou:rxeasyhttp, served by no registry): the callback of an asynchronous request,
// called on the main thread. The type argument of a subclass (e.g. new CallBack<List<X>>() {}) is the data type.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

public abstract class CallBack<T> {
    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
