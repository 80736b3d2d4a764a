package com.syrorix.im.net.protocal;

import android.text.TextUtils;

import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;
import com.syrorix.im.util.LTUtil;

import org.a.f;
import org.a.i;
import org.a.k;

/**
 * 请求撤回消息
 */
public class LTMessageWithDrawRequest extends LTRequestPacket {


    private String ts;
    private String fromUid;
    private String toUid;
    private LTChatType chatType;

    public LTMessageWithDrawRequest(LTChatType type, String ts, String fromUid, String toUid) {
        this.chatType = type;
        this.ts = ts;
        this.fromUid = fromUid;
        this.toUid = toUid;
    }


    @Override
    public int getRequestType() {
        return 15;
    }

    /**
     * ts names the message being withdrawn; it is sent under "timestamp".
     */
    @Override
    public byte[] getData() {
        f doc = i.a();
        k msgNode = doc.a("message");
        msgNode.a("type", "request");
        msgNode.a("module", "MID_IM");
        msgNode.a("seq", getSeq());
        k withDraw = msgNode.a("withdraw");
        withDraw.a("type", chatType.toString());
        withDraw.a("from", LTUtil.convertToIMId(fromUid));
        // When withdrawing within a chat with oneself, the target is convertToIMId(toUid) +
        // "/computer". Otherwise only USER targets are converted, and group or discuss ids are
        // sent as given.
        if (TextUtils.equals(fromUid, toUid)) {
            withDraw.a("to", String.format("%s/%s", LTUtil.convertToIMId(toUid), "computer"));
        } else {
            withDraw.a("to", chatType == LTChatType.USER ? LTUtil.convertToIMId(toUid) : toUid);
        }
        withDraw.a("timestamp", ts);


        return LTDocHelper.docToBytes(doc);
    }

}
