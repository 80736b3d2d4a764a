// Stands in for RxEasyHttp (com.zhouyou:rxeasyhttp, served by no registry): the one error type a request reports,
// with a code and the original cause (a ServerException when the server's envelope said the call failed).
package com.zhouyou.http.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;

public class ApiException extends Exception {
    /** No connection, timeout or other I/O failure. */
    public static final int NETWORK_ERROR = -1;
    /** The answer was not the expected JSON. */
    public static final int PARSE_ERROR = -2;
    public static final int UNKNOWN = -3;

    private final int code;

    public ApiException(Throwable cause, int code) {
        this(cause, code, cause != null ? cause.getMessage() : null);
    }

    public ApiException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Wraps any failure of a request: a ServerException keeps the server's code, an HTTP status error keeps the status.
     */
    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof ServerException) {
            return new ApiException(e, ((ServerException) e).getErrCode());
        }
        if (e instanceof JsonParseException) {
            return new ApiException(e, PARSE_ERROR);
        }
        if (e instanceof IOException) {
            return new ApiException(e, NETWORK_ERROR);
        }
        return new ApiException(e, UNKNOWN);
    }
}
