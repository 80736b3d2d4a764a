// Stands in for RxEasyHttp (com.zhouyou:rxeasyhttp, served by no registry): names the envelope class (first type
// argument of an anonymous subclass, e.g. new CallClazzProxy<MyResult<T>, T>(type) {}) and the data type to parse.
package com.zhouyou.http.callback;

import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.model.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CallClazzProxy<T extends ApiResult<R>, R> {
    private final Type type;

    public CallClazzProxy(Type type) {
        this.type = type;
    }

    /**
     * The envelope type with the data type filled in, e.g. MyResult&lt;User&gt;.
     */
    public Type getType() {
        return envelopeType(getClass(), type);
    }

    static Type envelopeType(Class<?> proxyClass, Type dataType) {
        Class<?> raw = ApiResult.class;
        Type superType = proxyClass.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type envelope = ((ParameterizedType) superType).getActualTypeArguments()[0];
            if (envelope instanceof ParameterizedType) {
                raw = (Class<?>) ((ParameterizedType) envelope).getRawType();
            } else if (envelope instanceof Class) {
                raw = (Class<?>) envelope;
            }
        }
        if (raw.getTypeParameters().length != 1) {
            return raw;
        }
        return TypeToken.getParameterized(raw, dataType).getType();
    }
}
