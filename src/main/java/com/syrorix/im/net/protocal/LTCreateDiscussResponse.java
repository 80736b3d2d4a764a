/*
 * Reads the new discussion's id from a create response by taking the first child element of the
 * message and its id attribute; get(0) throws when the message has no children.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.net.LTResponsePacket;

import org.dom4j.Element;

/**
 * <message type="response" module="MID_DISCUSS" seq="102">
 * <result>
 * <discuss id="discuss@domain"/>
 * </result>
 * </message>
 */
public class LTCreateDiscussResponse extends LTResponsePacket {
    private String discussId;

    public LTCreateDiscussResponse(Element element) {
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
