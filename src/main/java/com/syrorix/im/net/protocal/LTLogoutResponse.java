package com.syrorix.im.net.protocal;

import com.syrorix.im.net.LTResponsePacket;

import org.dom4j.Element;

/**
 * <message type="result" module="base" seq="19">
 * <logout result="ok"/>
 * </message>
 *
 * <message type="result" module="base" seq="34">
 * <logout result="fail" errinfo="err">
 * <clip ip="" port="" user="" passwd="" />
 * </logout>
 * </message>
 */
public class LTLogoutResponse extends LTResponsePacket {
    public LTLogoutResponse(Element element) {
        super(element);
    }

    /**
     * Nothing is extracted, so result and errinfo on the logout element go unread.
     */
    @Override
    protected void parseData() {

    }
}
