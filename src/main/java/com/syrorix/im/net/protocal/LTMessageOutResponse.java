/*
 * Reads the server's reply to an outgoing message: parseData takes the first child of the wrapped
 * element and keeps its timestamp and seq attributes for getTs and getSeq.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.net.LTResponsePacket;

import org.dom4j.Element;

public class LTMessageOutResponse extends LTResponsePacket {
    public LTMessageOutResponse(Element e) {
        super(e);
    }

    private String ts;
    private String seq;

    @Override
    protected void parseData() {
        Element msgNode = (Element)mElement.elements().get(0);
        ts = msgNode.attributeValue("timestamp");
        seq = msgNode.attributeValue("seq");
    }

    public String getTs() {
        return ts;
    }

    @Override
    public String getSeq() {
        return seq;
    }
}
