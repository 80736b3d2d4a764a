/*
 * RxJava Observer whose only behavior is logging errors, with message and throwable, under the tag
 * LTSimpleObserver. Subclasses override onNext and the other empty hooks as needed.
 */
package com.syrorix.im.observer;

import com.syrorix.im.util.LTLogUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class LTSimpleObserver<T> implements Observer<T> {
    private static final String TAG = "LTSimpleObserver";

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable throwable) {
        LTLogUtil.e(TAG, throwable.getMessage(), throwable);
    }

    @Override
    public void onComplete() {
    }
}
