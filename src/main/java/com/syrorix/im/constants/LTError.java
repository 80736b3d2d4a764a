/*
 * Defines error codes as negative numeric strings, so they compare as text, not as numbers.
 */
package com.syrorix.im.constants;

public class LTError {
    /**
     * 提供错误码定义
     *
     */
    public static final String ERROR_CANCEL = "-1";
    public static final String ERROR_TIMEOUT = "-2";
    public static final String ERROR_FAILED = "-3";
}
