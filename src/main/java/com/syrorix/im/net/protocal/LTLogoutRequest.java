/*
 * Builds the logout request: a base-module request message with the packet's sequence number and
 * an empty logout child, serialized through LTDocHelper; getRequestType returns the fixed code 16.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class LTLogoutRequest extends LTRequestPacket {

    @Override
    public byte[] getData() {
        Document doc = DocumentHelper.createDocument();
        Element ele = doc.addElement("message");
        ele.addAttribute("type", "request");
        ele.addAttribute("module", "base");
        ele.addAttribute("seq", getSeq());
        ele.addElement("logout");
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        return 16;
    }
}
