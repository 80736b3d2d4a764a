/*
 * Reads the reply to a quit request, keeping the id attribute of the first child element so
 * getDiscussId can report which discussion was left.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.net.LTResponsePacket;

import org.dom4j.Element;

public class LTQuitDiscussResponse extends LTResponsePacket {
    private String discussId;
    public LTQuitDiscussResponse(Element e) {
        super(e);
    }

    @Override
    protected void parseData() {
        Element msgNode = (Element)mElement.elements().get(0);
        discussId = msgNode.attributeValue("id");
    }

    public   String getDiscussId() {
        return discussId;
    }
}
