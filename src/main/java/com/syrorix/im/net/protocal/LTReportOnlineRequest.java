package com.syrorix.im.net.protocal;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;
import com.syrorix.im.util.LTUtil;

import org.a.f;
import org.a.i;
import org.a.k;

public class LTReportOnlineRequest extends LTRequestPacket {
    private String uid;

    /**
     * Created with setTimeout(false), as LTReportMsgTsRequest is.
     */
    public LTReportOnlineRequest(String uid) {
        this.uid = uid;
        setTimeout(false);
    }

    @Override
    public byte[] getData() {
        f doc = i.a();
        k msgNode = doc.a("message");
        msgNode.a("type", "request");
        msgNode.a("module", "MID_ONLINE");
        msgNode.a("seq", getSeq());
        // "from" uses the uid unconverted with "/android" appended, e.g. "u1/android", while the
        // online id passes through convertToIMId.
        msgNode.a("from", String.format("%s/%s", uid, "android"));
        k onLineNode = msgNode.a("online");
        onLineNode.a("id", LTUtil.convertToIMId(uid));
        onLineNode.a("platform", "android");
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        return 14;
    }
}
