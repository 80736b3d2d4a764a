package com.syrorix.im.net.protocal;

import com.syrorix.im.net.LTResponsePacket;

import org.a.k;

/**
 * Reply to LTMessageOutRequest. It keeps the reply's "timestamp" and "seq" values.
 */
public class LTMessageOutResponse extends LTResponsePacket {
    public LTMessageOutResponse(k e) {
        super(e);
    }

    private String ts;
    private String seq;

    @Override
    protected void parseData() {
        k msgNode = (k)mElement.k().get(0);
        ts = msgNode.g("timestamp");
        seq = msgNode.g("seq");
    }

    public String getTs() {
        return ts;
    }

    /**
     * Returns the seq read from the reply, not a generated one.
     */
    @Override
    public String getSeq() {
        return seq;
    }
}
