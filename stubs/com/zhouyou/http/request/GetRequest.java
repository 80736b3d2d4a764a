// Stands in for RxEasyHttp (com.zhouyou:rxeasyhttp, served by no registry): a GET request, parameters in the query
// string (see BaseRequest).
package com.zhouyou.http.request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "GET";
    }
}
