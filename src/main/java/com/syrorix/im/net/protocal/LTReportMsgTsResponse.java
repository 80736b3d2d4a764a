/*
 * Holds the reply to a timestamp report; parseData reads nothing from it.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.net.LTResponsePacket;

import org.dom4j.Element;

public class LTReportMsgTsResponse extends LTResponsePacket {
    public LTReportMsgTsResponse(Element e) {
        super(e);
    }

    @Override
    protected void parseData() {
    }
}
