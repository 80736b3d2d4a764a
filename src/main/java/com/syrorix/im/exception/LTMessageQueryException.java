/*
 * Checked exception with an optional detail message, so callers must catch or declare it.
 */
package com.syrorix.im.exception;

public class LTMessageQueryException extends Exception {

    public LTMessageQueryException() {
        super();
    }

    public LTMessageQueryException(String msg) {
        super(msg);
    }
}
