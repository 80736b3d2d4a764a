/*
 * Builds EasyHttp GET and POST requests whose execute overloads wrap the caller's type or callback
 * in a proxy parameterised by LTApiResult<T>. The response body is therefore parsed as an
 * LTApiResult envelope, and the caller receives the unwrapped T. The class is package-private, and
 * get and post are its only entry points.
 */
package com.syrorix.im.logic;

import com.syrorix.im.net.model.LTApiResult;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;

/**
 * 封装EasyHttp请求，按LTApiResult解析结果
 */
class LTHttpManager {

    static GetRequest get(String url) {
        return new CustomGetRequest(url);
    }

    static PostRequest post(String url) {

        return new CustomPostRequest(url);
    }

    private static class CustomGetRequest extends GetRequest {
        CustomGetRequest(String url) {
            super(url);
        }

        @Override
        public <T> Observable<T> execute(Type type) {
            // The empty braces create an anonymous subclass, so its generic superclass, including
            // LTApiResult<T>, stays readable by reflection at runtime.
            return super.execute(new CallClazzProxy<LTApiResult<T>, T>(type) {
            });
        }

        @Override
        public <T> Observable<T> execute(Class<T> type) {
            return super.execute(new CallClazzProxy<LTApiResult<T>, T>(type) {
            });
        }

        @Override
        public <T> Disposable execute(final CallBack<T> callBack) {

            // Callback form: the returned Disposable cancels the request, and the callback
            // receives the unwrapped T.
            return super.execute(new CallBackProxy<LTApiResult<T>, T>(callBack) {
            });
        }
    }

    private static class CustomPostRequest extends PostRequest {

        CustomPostRequest(String url) {
            super(url);
        }

        @Override
        public <T> Observable<T> execute(Type type) {
            return super.execute(new CallClazzProxy<LTApiResult<T>, T>(type) {
            });
        }

        @Override
        public <T> Observable<T> execute(Class<T> type) {
            return super.execute(new CallClazzProxy<LTApiResult<T>, T>(type) {
            });
        }

        @Override
        public <T> Disposable execute(final CallBack<T> callBack) {
            // Same wrapping as the GET callback form, applied to POST requests.
            return super.execute(new CallBackProxy<LTApiResult<T>, T>(callBack) {
            });
        }
    }
}
