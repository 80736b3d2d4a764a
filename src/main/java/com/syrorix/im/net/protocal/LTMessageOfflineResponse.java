/*
 * Parses an offline-message summary: the first child of the reply holds the ts, ts2 and tsnow
 * strings, and each item under it becomes an LTMsgOfflineItem with its ftype, sender and count.
 * The getters return what the last parse produced.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.net.LTResponsePacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * <message type="response" module="MID_MSG" seq="139">
 * <result>
 * <msg ts="1412929391" ts2="1412929591" tsnow="1412929696">
 * <item ftype="129" from="app" count="1"/>
 * </msg>
 * </result>
 * </message>
 */
public class LTMessageOfflineResponse extends LTResponsePacket {
    private String ts, ts2, tsnow;
    private List<LTMsgOfflineItem> items;

    public LTMessageOfflineResponse(Element element) {
        super(element);
    }

    @Override
    protected void parseData() {
        items = new ArrayList<>();

        // get(0) throws when the reply has no children.
        Element resultEle = (Element) mElement.elements().get(0);
        ts = resultEle.attributeValue("ts");
        ts2 = resultEle.attributeValue("ts2");
        tsnow = resultEle.attributeValue("tsnow");

        Iterator<Element> ites = resultEle.elementIterator("item");
        while (ites.hasNext()) {
            Element ite = ites.next();
            LTMsgOfflineItem item = new LTMsgOfflineItem();
            item.type = ite.attributeValue("ftype");
            item.from = ite.attributeValue("from");
            // count must be a decimal integer: count="1" gives 1, but a missing attribute or text
            // such as "" makes Integer.parseInt throw NumberFormatException, which ends the parse
            // with the items read so far.
            item.count = Integer.parseInt(ite.attributeValue("count"));
            items.add(item);
        }
    }

    public List<LTMsgOfflineItem> getItems() {
        return items;
    }

    public String getTs() {
        return ts;
    }

    public String getTs2() {
        return ts2;
    }

    public String getTsnow() {
        return tsnow;
    }

    public static class LTMsgOfflineItem {
        public String type;
        public String from;
        public int count = 0;
    }
}
