/*
 * Loads the pinyin lookup tables from Android assets. Each protected accessor names one properties
 * file and delegates to getResource. getResource reads that file as UTF-8 through the context held
 * by LTRef and copies every entry into a new HashMap. Nothing is cached here, so each call rereads
 * its file.
 */
package com.syrorix.im.pinyin;

import com.syrorix.im.logic.LTRef;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 加载pinyin,mutil_pinyin,chinese三个资源文件
 */
public class LTPinyinResource {

    private static Map<String, String> getResource(String fileName) {
        Properties props = new Properties();
        Map<String, String> map = new HashMap<String, String>();

        try {
            InputStream input = LTRef.getContext().getAssets().open(fileName);
            // Reading through a UTF-8 InputStreamReader lets the files hold Chinese characters
            // directly. Properties.load on a raw stream would decode them as ISO-8859-1.
            props.load(new InputStreamReader(input, "UTF-8"));
            Enumeration<?> en = props.propertyNames();

            while (en.hasMoreElements()) {
                String key = (String) en.nextElement();
                String value = props.getProperty(key);
                map.put(key, value);
            }
            input.close();
        } catch (IOException e) {
            // Any IOException, such as a missing asset, is rethrown as LTPinyinException. That
            // exception is unchecked, since this method declares no throws.
            throw new LTPinyinException(e);
        }

        return map;
    }

    /**
     * 加载从Unicode到带声调拼音的映射关系
     *
     * @return 从Unicode到带声调拼音的映射关系
     */
    protected static Map<String, String> getPinyinResource() {
        return getResource("pinyin.properties");
    }

    /**
     * 加载多音字词典资源文件
     *
     * @return 多音字词典资源文件
     */
    protected static Map<String, String> getMutilPinyinResource() {
        return getResource("mutil_pinyin.properties");
    }

    /**
     * 加载Unicode大表
     *
     * @return Unicode大表
     */
    protected static Map<String, String> getChineseResource() {
        return getResource("chinese.properties");
    }
}
