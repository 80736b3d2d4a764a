package com.syrorix.xilin.utils;

/**
 * 带登录令牌的请求客户端，与 AuthHttpClient 相同
 */
public class HttpRequestClient extends AuthHttpClient {

    public HttpRequestClient() {
        super();
    }
}
