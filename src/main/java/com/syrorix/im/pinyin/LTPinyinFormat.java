package com.syrorix.im.pinyin;

/**
 * 表示对汉字转换成拼音的过程中对输出格式的要求
 */
public enum LTPinyinFormat {
    /**
     * 带有声调字符的拼音,如:hóng
     */
    WITH_TONE_MARK,

    /**
     * 不带声调的拼音,如:hong
     */
    WITHOUT_TONE,

    /**
     * 带有声调数字的拼音,如:hong2
     */
    WITH_TONE_NUMBER
}
