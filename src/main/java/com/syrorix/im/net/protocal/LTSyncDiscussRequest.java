package com.syrorix.im.net.protocal;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;

import org.a.f;
import org.a.i;
import org.a.k;

/**
 * 功能:同步讨论组内人员数据
 */

public class LTSyncDiscussRequest extends LTRequestPacket {

    private String discussId;

    /**
     * discussId goes as-is into the id attribute and is not checked for null or empty.
     */
    public LTSyncDiscussRequest(String discussId) {
        this.discussId = discussId;
    }

    @Override
    public byte[] getData() {
//        <message type="request" module="MID_DISCUSS" seq="1">
//        <discuss type="sync" id=""/>
//        </message>
        f doc = i.a();
        k elmMessage = doc.a("message");
        elmMessage.a("type", "request");
        elmMessage.a("module", "MID_DISCUSS");
        elmMessage.a("seq", getSeq());
        k elmGroup = elmMessage.a("discuss");
        elmGroup.a("type", "sync");
        elmGroup.a("id", discussId);
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        // Type 4. The XML matches the all-discussion sync (type 3) except for the added id
        // attribute.
        return 4;
    }
}
