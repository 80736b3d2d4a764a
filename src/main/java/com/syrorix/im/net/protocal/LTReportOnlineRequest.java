/*
 * Builds a MID_ONLINE request reporting the given user as online from an android client.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;
import com.syrorix.im.util.LTUtil;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class LTReportOnlineRequest extends LTRequestPacket {
    private String uid;

    public LTReportOnlineRequest(String uid) {
        this.uid = uid;
        // As in the timestamp report, the constructor passes false to setTimeout.
        setTimeout(false);
    }

    @Override
    public byte[] getData() {
        Document doc = DocumentHelper.createDocument();
        Element msgNode = doc.addElement("message");
        msgNode.addAttribute("type", "request");
        msgNode.addAttribute("module", "MID_ONLINE");
        msgNode.addAttribute("seq", getSeq());
        // The envelope from uses the uid as given with a /android suffix, e.g. u1 gives
        // u1/android, while the online element's id below goes through convertToIMId.
        msgNode.addAttribute("from", String.format("%s/%s", uid, "android"));
        Element onLineNode = msgNode.addElement("online");
        onLineNode.addAttribute("id", LTUtil.convertToIMId(uid));
        onLineNode.addAttribute("platform", "android");
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        return 14;
    }
}
