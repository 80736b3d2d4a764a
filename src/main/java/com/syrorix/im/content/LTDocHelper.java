package com.syrorix.im.content;

import com.syrorix.im.logic.LTRef;

import java.io.StringWriter;

import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.dom4j.Document;

/**
 * 将文档模型转化为数据
 *
 */
public class LTDocHelper {

    /**
     * 将 Document 的根节点转为 byte[]
     *
     * @param document 需要输出的 Document
     * @return XML 字节，失败时为 null
     */
    public static byte[] docToBytes(Document document) {
        // Writes what document.getRootElement() returns, encoded with the configured charset. Any exception,
        // including an unknown charset name, returns null instead of throwing.
        try {
            OutputFormat format = new OutputFormat();
            format.setIndent(false);
            format.setNewlines(false);
            format.setTrimText(false);
            StringWriter sw = new StringWriter();
            XMLWriter writer = new XMLWriter(sw, format);
            writer.write(document.getRootElement());
            writer.close();
            String content = sw.toString();

            byte[] sumbytes = content.getBytes(LTRef.getConfigure().getCharsetName());

            return sumbytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }
}
