package com.syrorix.xilin.utils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求：json提交与表单（文件）提交，都经过 AuthHttpClient
 */
public class HttpUtils extends AuthHttpClient {

    public HttpUtils() {
        super();
    }

    public RequestHandle postFormData(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        return postParams(url, params, handler);
    }
}
