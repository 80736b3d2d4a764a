package com.syrorix.im.net.protocal;

import com.syrorix.im.net.LTResponsePacket;

import org.a.k;

public class LTReportMsgTsResponse extends LTResponsePacket {
    public LTReportMsgTsResponse(k e) {
        super(e);
    }

    /**
     * The reply carries nothing this class keeps, so there is nothing to parse.
     */
    @Override
    protected void parseData() {
    }
}
