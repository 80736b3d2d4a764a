// Stands in for RxEasyHttp (com.zhouyou:rxeasyhttp, served by no registry): names the envelope class (first type
// argument of an anonymous subclass) for a request answered through a CallBack; the data type is the CallBack's.
package com.zhouyou.http.callback;

import com.zhouyou.http.model.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CallBackProxy<T extends ApiResult<R>, R> {
    private final CallBack<R> callBack;

    public CallBackProxy(CallBack<R> callBack) {
        this.callBack = callBack;
    }

    public CallBack<R> getCallBack() {
        return callBack;
    }

    public Type getType() {
        return CallClazzProxy.envelopeType(getClass(), dataType(callBack.getClass()));
    }

    /**
     * The type argument the callback's class gives CallBack (or its subclass), Object when it gives none.
     */
    private static Type dataType(Class<?> clazz) {
        while (clazz != null && clazz != CallBack.class) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (argument instanceof Class || argument instanceof ParameterizedType) {
                    return argument;
                }
            }
            clazz = clazz.getSuperclass();
        }
        return Object.class;
    }
}
