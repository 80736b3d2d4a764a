// Replacement for the IM library's servers: a refused socket request. The answer's child element then
// carries errcode and errmsg, which the library reports through onResponseError (login: onLoginFailed).
package replacement.im;

final class ImError extends RuntimeException {
    final String code;

    ImError(String code, String message) {
        super(message);
        this.code = code;
    }
}
