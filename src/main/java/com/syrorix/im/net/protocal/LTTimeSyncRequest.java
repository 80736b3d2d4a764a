package com.syrorix.im.net.protocal;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;

import org.a.f;
import org.a.i;
import org.a.k;

/**
 * 功能:服务器时间同步请求类
 */

public class LTTimeSyncRequest extends LTRequestPacket {
    @Override
    public byte[] getData() {
        f doc = i.a();
        k elmMessage = doc.a("message");
        elmMessage.a("type", "request");
        elmMessage.a("module", "base");
        elmMessage.a("seq", getSeq());
        // An empty <timesync/> child. The reply carries the server time in its to attribute.
        elmMessage.a("timesync");
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        return 2;
    }
}
