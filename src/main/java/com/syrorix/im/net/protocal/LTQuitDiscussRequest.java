/*
 * Builds the request for leaving a discussion: the discuss id and the leaving user's id go into a
 * quit element under the MID_DISCUSS module.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;
import com.syrorix.im.util.LTUtil;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class LTQuitDiscussRequest extends LTRequestPacket{


    private String discussId;
    private String uid;

    public LTQuitDiscussRequest(String discussId, String uid) {
        this.discussId = discussId;
        this.uid = uid;
    }

    @Override
    public byte[] getData() {

        Document doc = DocumentHelper.createDocument();
        Element msgNode = doc.addElement("message");
        msgNode.addAttribute("type", "request");
        msgNode.addAttribute("module", "MID_DISCUSS");
        msgNode.addAttribute("seq", getSeq());
        Element elim = msgNode.addElement("discuss");
        elim.addAttribute("type", "quit");
        elim.addAttribute("id", discussId);
        // Only the user id is converted to IM form; the discussion id is sent as given, matching
        // how discuss ids are written elsewhere in this protocol.
        elim.addElement("item").addAttribute("id", LTUtil.convertToIMId(uid));
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        return 7;
    }
}
