/*
 * Builds the create-discussion request. getData writes a MID_DISCUSS request message carrying the
 * packet's sequence number and a discuss child with type create and the chosen name, then
 * serializes it through LTDocHelper. getRequestType returns the fixed code 5.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * ---->
 * <message type="request" module="MID_DISCUSS" seq="101">
 * <discuss type="create" name="dname"/>
 * </message>
 */
public class LTCreateDiscussRequest extends LTRequestPacket {
    private String name;

    public LTCreateDiscussRequest(String name) {
        this.name = name;
    }

    @Override
    public byte[] getData() {
        Document doc = DocumentHelper.createDocument();
        Element ele = doc.addElement("message");
        ele.addAttribute("type", "request");
        ele.addAttribute("module", "MID_DISCUSS");
        ele.addAttribute("seq", this.getSeq());
        Element groupEle = ele.addElement("discuss");
        groupEle.addAttribute("type", "create");
        // The name is written exactly as given; the new discussion's id comes back in the reply
        // that LTCreateDiscussResponse reads.
        groupEle.addAttribute("name", name);
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        return 5;
    }
}
