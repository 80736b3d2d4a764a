/*
 * Builds the server time sync request: a request message in module base with this packet's seq and
 * a single empty timesync element, serialized by LTDocHelper.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 功能:服务器时间同步请求类
 */

public class LTTimeSyncRequest extends LTRequestPacket {
    @Override
    public byte[] getData() {
        Document doc = DocumentHelper.createDocument();
        Element elmMessage = doc.addElement("message");
        elmMessage.addAttribute("type", "request");
        elmMessage.addAttribute("module", "base");
        elmMessage.addAttribute("seq", getSeq());
        // No attributes are put on timesync, so the request carries no client-side time.
        elmMessage.addElement("timesync");
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        return 2;
    }
}
