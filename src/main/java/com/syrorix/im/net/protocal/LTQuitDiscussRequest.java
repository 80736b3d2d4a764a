package com.syrorix.im.net.protocal;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;
import com.syrorix.im.util.LTUtil;

import org.a.f;
import org.a.i;
import org.a.k;

public class LTQuitDiscussRequest extends LTRequestPacket{


    private String discussId;
    private String uid;

    public LTQuitDiscussRequest(String discussId, String uid) {
        this.discussId = discussId;
        this.uid = uid;
    }

    /**
     * Quits a discuss in module MID_DISCUSS.
     */
    @Override
    public byte[] getData() {

        f doc = i.a();
        k msgNode = doc.a("message");
        msgNode.a("type", "request");
        msgNode.a("module", "MID_DISCUSS");
        msgNode.a("seq", getSeq());
        k elim = msgNode.a("discuss");
        elim.a("type", "quit");
        // The discuss id is sent as given, while the member's uid passes through convertToIMId.
        elim.a("id", discussId);
        elim.a("item").a("id", LTUtil.convertToIMId(uid));
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        return 7;
    }
}
