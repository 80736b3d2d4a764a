package com.syrorix.im.pinyin;

/**
 * 读取拼音资源文件失败。非受检异常，调用方不必声明
 */
public class LTPinyinException extends RuntimeException {

    public LTPinyinException(Throwable cause) {
        super(cause);
    }
}
