package com.syrorix.im.net.protocal;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;

import org.a.f;
import org.a.i;
import org.a.k;

/**
 * 功能: 同步所有群请求类
 */
public class LTSyncAllGroupRequest extends LTRequestPacket {
    @Override
    public byte[] getData() {
//        <message type="request" module="MID_IM" seq="1">
//        <group type="sync"/>
//        </message>
        f doc = i.a();
        k elmMessage = doc.a("message");
        elmMessage.a("type", "request");
        elmMessage.a("module", "MID_IM");
        elmMessage.a("seq", getSeq());
        k elmGroup = elmMessage.a("group");
        elmGroup.a("type", "sync");
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        // Type 8 for the all-group sync. Unlike the discussion requests it goes to module MID_IM,
        // not MID_DISCUSS.
        return 8;
    }
}
