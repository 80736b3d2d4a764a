package com.syrorix.im.content;

import com.syrorix.im.logic.LTRef;

import java.io.StringWriter;

import org.a.b.d_2;
import org.a.b.h;
import org.a.f;

/**
 * 将文档模型转化为数据
 *
 */
public class LTDocHelper {

    /**
     * 将 f 的根节点转为 byte[]
     *
     * @param document 需要输出的 Document
     * @return XML 字节，失败时为 null
     */
    public static byte[] docToBytes(f document) {
        // Writes what document.d() returns, encoded with the configured charset. Any exception,
        // including an unknown charset name, returns null instead of throwing.
        try {
            d_2 format = new d_2();
            format.c(false);
            format.a(false);
            format.b(false);
            StringWriter sw = new StringWriter();
            h writer = new h(sw, format);
            writer.a(document.d());
            writer.c();
            String content = sw.toString();

            byte[] sumbytes = content.getBytes(LTRef.getConfigure().getCharsetName());

            return sumbytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
