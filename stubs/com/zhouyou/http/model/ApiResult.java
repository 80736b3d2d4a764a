// Stands in for RxEasyHttp (com.zhouyou:rxeasyhttp, served by no registry): the JSON envelope
// {"code":0,"msg":"...","data":...} that a request's answer is parsed into; subclasses may map other field names.
package com.zhouyou.http.model;

public class ApiResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isOk() {
        return code == 0;
    }
}
