package com.syrorix.im.net.protocal;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;

import org.a.f;
import org.a.i;
import org.a.k;

/**
 * Presence notification for module MID_IM; its reply is not handled.
 */
public class LTPresenceOutRequest extends LTRequestPacket {

    private boolean onLine;

    public LTPresenceOutRequest(boolean onLine) {
        this.onLine = onLine;
    }

    @Override
    public byte[] getData() {
		/*
         * <message type='notification' module='MID_IM'/> <presence /></message>
		 * 发送消息，不用处理返回值
		 */
        f doc = i.a();
        k msgNode = doc.a("message");
        msgNode.a("type", "notification");
        msgNode.a("module", "MID_IM");
        k presence = msgNode.a("presence");
        // Going offline sends state "unavailable". Going online adds no state. ttype is always
        // "android".
        if (!onLine) {
            presence.a("state").m("unavailable");
        }

        presence.a("ttype").m("android");
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        return 17;
    }

}
