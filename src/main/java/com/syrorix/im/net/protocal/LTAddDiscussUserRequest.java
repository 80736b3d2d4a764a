/*
 * Builds the request that adds members to a discussion. getData serializes a MID_DISCUSS message
 * carrying the packet's sequence number, a discuss child with type add and the discussion id, and
 * one item per user id. getRequestType returns the fixed code 6.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;
import com.syrorix.im.util.LTCheckUtils;
import com.syrorix.im.util.LTUtil;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * <message type="request" module="MID_DISCUSS" seq="959">
 * <discuss type="add" id="discuss@domain">
 * <item id="user@domain"/>
 * </discuss>
 * </message>
 */
public class LTAddDiscussUserRequest extends LTRequestPacket {

    private String discussId;
    private List<String> uids;

    public LTAddDiscussUserRequest(String discussId, List<String> uids) {
        this.discussId = discussId;
        this.uids = uids;
    }

    @Override
    public byte[] getData() {
        Document doc = DocumentHelper.createDocument();
        Element ele = doc.addElement("message");
        ele.addAttribute("type", "request");
        ele.addAttribute("module", "MID_DISCUSS");
        ele.addAttribute("seq", this.getSeq());
        Element groupEle = ele.addElement("discuss");
        groupEle.addAttribute("type", "add");
        groupEle.addAttribute("id", discussId);
        // When LTCheckUtils reports the list empty, the discuss element is still sent, just with
        // no item children.
        if (!LTCheckUtils.isEmpty(uids)) {
            for (String uid : uids) {
                Element memberEle = groupEle.addElement("item");
                // Each uid is converted with convertToIMId before it is written as an item id, so
                // callers pass ids in the form the notifications produce.
                memberEle.addAttribute("id", LTUtil.convertToIMId(uid));
            }
        }
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        return 6;
    }
}
