// Stands in for RxEasyHttp (com.zhouyou:rxeasyhttp, served by no registry): the server answered, but its envelope
// says the call failed (code and message from the envelope).
package com.zhouyou.http.exception;

public class ServerException extends RuntimeException {
    private final int errCode;

    public ServerException(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
