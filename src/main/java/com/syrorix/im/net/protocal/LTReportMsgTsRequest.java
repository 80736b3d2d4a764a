package com.syrorix.im.net.protocal;

import android.text.TextUtils;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;

import org.a.f;
import org.a.i;
import org.a.k;

/**
 * 上报消息时间戳
 */
public class LTReportMsgTsRequest extends LTRequestPacket {
    private String ts;

    /**
     * Created with setTimeout(false), as LTReportOnlineRequest is.
     */
    public LTReportMsgTsRequest(String ts) {
        this.ts = ts;
        setTimeout(false);
    }

    @Override
    public byte[] getData() {
        f doc = i.a();
        k msgNode = doc.a("message");
        msgNode.a("type", "request");
        msgNode.a("module", "MID_MSG");
        msgNode.a("seq", getSeq());
        msgNode = msgNode.a("msg");
        msgNode.a("type", "report");
        // The ts attribute is left out when ts is null or empty; the report is still sent.
        if(!TextUtils.isEmpty(ts)){
            msgNode.a("ts", ts);
        }
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        return 13;
    }
}
