// Stands in for RxEasyHttp (com.zhouyou:rxeasyhttp, served by no registry): a POST request, parameters as an
// application/x-www-form-urlencoded body (see BaseRequest).
package com.zhouyou.http.request;

public class PostRequest extends BaseRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "POST";
    }
}
