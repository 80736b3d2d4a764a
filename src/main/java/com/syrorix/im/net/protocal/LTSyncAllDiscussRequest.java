/*
 * Builds the discuss sync request that names no group: a request message in module MID_DISCUSS
 * carrying this packet's seq and an empty discuss element of type sync, serialized through
 * LTDocHelper. LTSyncDiscussRequest sends the same shape with an id added.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 功能:同步所有群聊
 */

public class LTSyncAllDiscussRequest extends LTRequestPacket {
    @Override
    public byte[] getData() {
//        <message type="request" module="MID_DISCUSS" seq="1">
//        <discuss type="sync"/>
//        </message>
        Document doc = DocumentHelper.createDocument();
        Element elmMessage = doc.addElement("message");
        elmMessage.addAttribute("type", "request");
        elmMessage.addAttribute("module", "MID_DISCUSS");
        elmMessage.addAttribute("seq", getSeq());
        Element elmGroup = elmMessage.addElement("discuss");
        elmGroup.addAttribute("type", "sync");
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        // Fixed request type for this class; the other requests shown here return 2, 4 and 8.
        return 3;
    }
}
