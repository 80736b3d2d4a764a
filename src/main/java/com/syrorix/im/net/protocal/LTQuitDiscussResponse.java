package com.syrorix.im.net.protocal;

import com.syrorix.im.net.LTResponsePacket;

import org.a.k;

public class LTQuitDiscussResponse extends LTResponsePacket {
    private String discussId;
    public LTQuitDiscussResponse(k e) {
        super(e);
    }

    /**
     * Only the discuss id is kept from the reply.
     */
    @Override
    protected void parseData() {
        k msgNode = (k)mElement.k().get(0);
        discussId = msgNode.g("id");
    }

    public   String getDiscussId() {
        return discussId;
    }
}
