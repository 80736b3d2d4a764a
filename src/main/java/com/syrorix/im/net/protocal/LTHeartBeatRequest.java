/*
 * Heartbeat packet: getData returns the bytes of a fixed empty hbreq element, and the constructor
 * turns off the timeout for this request.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.net.LTRequestPacket;

/**
 * ---->
 * <hbreq/>
 */
public class LTHeartBeatRequest extends LTRequestPacket {

    public LTHeartBeatRequest() {
        setTimeout(false);
    }

    @Override
    public byte[] getData() {
        String heart = "<hbreq/>";
        return heart.getBytes();
    }

    @Override
    public int getRequestType() {
        return 12;
    }
}
