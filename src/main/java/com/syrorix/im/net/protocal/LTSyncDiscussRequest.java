/*
 * Builds the request for one discuss group's details and members. It is the same MID_DISCUSS sync
 * message as LTSyncAllDiscussRequest, with an id attribute naming the group passed to the
 * constructor.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * 功能:同步讨论组内人员数据
 */

public class LTSyncDiscussRequest extends LTRequestPacket {

    /**
     * Group id written as the id attribute. It is fixed at construction, so one instance always
     * targets the same group.
     */
    private String discussId;

    public LTSyncDiscussRequest(String discussId) {
        this.discussId = discussId;
    }

    @Override
    public byte[] getData() {
//        <message type="request" module="MID_DISCUSS" seq="1">
//        <discuss type="sync" id=""/>
//        </message>
        Document doc = DocumentHelper.createDocument();
        Element elmMessage = doc.addElement("message");
        elmMessage.addAttribute("type", "request");
        elmMessage.addAttribute("module", "MID_DISCUSS");
        elmMessage.addAttribute("seq", getSeq());
        Element elmGroup = elmMessage.addElement("discuss");
        elmGroup.addAttribute("type", "sync");
        elmGroup.addAttribute("id", discussId);
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        return 4;
    }
}
