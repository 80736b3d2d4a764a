package com.syrorix.im.net.protocal;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;

import org.a.f;
import org.a.i;
import org.a.k;

/**
 * 功能:同步所有群聊
 */

public class LTSyncAllDiscussRequest extends LTRequestPacket {
    @Override
    public byte[] getData() {
//        <message type="request" module="MID_DISCUSS" seq="1">
//        <discuss type="sync"/>
//        </message>
        f doc = i.a();
        k elmMessage = doc.a("message");
        elmMessage.a("type", "request");
        elmMessage.a("module", "MID_DISCUSS");
        elmMessage.a("seq", getSeq());
        k elmGroup = elmMessage.a("discuss");
        elmGroup.a("type", "sync");
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        // Fixed request type 3 for the all-discussion sync. The member sync uses 4 and the
        // all-group sync 8, so each request keeps its own code.
        return 3;
    }
}
