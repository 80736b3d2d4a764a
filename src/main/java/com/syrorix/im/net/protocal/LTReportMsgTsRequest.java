/*
 * Builds a MID_MSG report request carrying a message timestamp; the constructor passes false to
 * the inherited setTimeout.
 */
package com.syrorix.im.net.protocal;

import android.text.TextUtils;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 上报消息时间戳
 */
public class LTReportMsgTsRequest extends LTRequestPacket {
    private String ts;

    public LTReportMsgTsRequest(String ts) {
        this.ts = ts;
        setTimeout(false);
    }

    @Override
    public byte[] getData() {
        Document doc = DocumentHelper.createDocument();
        Element msgNode = doc.addElement("message");
        msgNode.addAttribute("type", "request");
        msgNode.addAttribute("module", "MID_MSG");
        msgNode.addAttribute("seq", getSeq());
        // msgNode is reused to point at the inner msg element, so the type and ts attributes land
        // there, not on the envelope.
        msgNode = msgNode.addElement("msg");
        msgNode.addAttribute("type", "report");
        // A null or empty ts omits the attribute entirely.
        if(!TextUtils.isEmpty(ts)){
            msgNode.addAttribute("ts", ts);
        }
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        return 13;
    }
}
