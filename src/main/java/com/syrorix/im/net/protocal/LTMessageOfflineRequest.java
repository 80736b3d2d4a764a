/*
 * Builds the offline-message query: a MID_MSG request with the packet's sequence number and a msg
 * child of type offline plus optional ts and ts2 attributes. getRequestType returns 10, and
 * LTMessageOfflineResponse parses the reply.
 */
package com.syrorix.im.net.protocal;

import android.text.TextUtils;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * <message type="request" module="MID_MSG" seq="103">
 * <msg type="offline" ts="xxx" ts2="xxx">
 * </message>
 */
public class LTMessageOfflineRequest extends LTRequestPacket {
    private String ts;
    private String ts2;

    /**
     * With only ts given, ts2 stays null and is left out of the request.
     */
    public LTMessageOfflineRequest(String ts) {
        this.ts = ts;
    }

    public LTMessageOfflineRequest(String ts, String ts2) {
        this.ts = ts;
        this.ts2 = ts2;
    }

    @Override
    public byte[] getData() {
        Document doc = DocumentHelper.createDocument();
        Element ele = doc.addElement("message");
        ele.addAttribute("type", "request");
        ele.addAttribute("module", "MID_MSG");
        ele.addAttribute("seq", getSeq());
        Element msgEle = ele.addElement("msg");
        msgEle.addAttribute("type", "offline");
        // Each timestamp is added only when non-empty, so passing null or "" for both sends a bare
        // msg element.
        if (!TextUtils.isEmpty(ts)) {
            msgEle.addAttribute("ts", ts);
        }
        if (!TextUtils.isEmpty(ts2)) {
            msgEle.addAttribute("ts2", ts2);
        }
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        return 10;
    }
}
