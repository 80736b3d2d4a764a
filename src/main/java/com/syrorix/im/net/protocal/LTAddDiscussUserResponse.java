/*
 * Reads the discussion id from an add-member response: parseData takes the first child element of
 * the message and reads that child's id attribute; get(0) throws when the message has no children.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.net.LTResponsePacket;

import org.dom4j.Element;

/**
 * <message type="response" module="MID_GROUP" seq="958">
 * <result>
 * <discuss id="discuss@domain"/>
 * </result>
 * </message>
 */
public class LTAddDiscussUserResponse extends LTResponsePacket {

    private String discussId;

    public LTAddDiscussUserResponse(Element element) {
        super(element);
    }

    @Override
    protected void parseData() {
        Element resultElement = (Element) mElement.elements().get(0);
        discussId = resultElement.attributeValue("id");
    }

    public String getDiscussId() {
        return discussId;
    }
}
