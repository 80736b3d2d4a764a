/*
 * Builds the group sync request: a request message in module MID_IM carrying this packet's seq and
 * one empty group element with type sync, turned into bytes by LTDocHelper.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 功能: 同步所有群请求类
 */
public class LTSyncAllGroupRequest extends LTRequestPacket {
    @Override
    public byte[] getData() {
//        <message type="request" module="MID_IM" seq="1">
//        <group type="sync"/>
//        </message>
        Document doc = DocumentHelper.createDocument();
        Element elmMessage = doc.addElement("message");
        elmMessage.addAttribute("type", "request");
        elmMessage.addAttribute("module", "MID_IM");
        elmMessage.addAttribute("seq", getSeq());
        Element elmGroup = elmMessage.addElement("group");
        elmGroup.addAttribute("type", "sync");
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        // Fixed request type for this class; the other requests shown here return 2, 3 and 4.
        return 8;
    }
}
