/*
 * Builds the XML request that withdraws a sent message, identified by its server timestamp, sender
 * and target; getData reads only the four fields set in the constructor.
 */
package com.syrorix.im.net.protocal;

import android.text.TextUtils;

import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;
import com.syrorix.im.util.LTUtil;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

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

    @Override
    public byte[] getData() {
        Document doc = DocumentHelper.createDocument();
        Element msgNode = doc.addElement("message");
        msgNode.addAttribute("type", "request");
        msgNode.addAttribute("module", "MID_IM");
        msgNode.addAttribute("seq", getSeq());
        Element withDraw = msgNode.addElement("withdraw");
        withDraw.addAttribute("type", chatType.toString());
        withDraw.addAttribute("from", LTUtil.convertToIMId(fromUid));
        // When sender and target are the same user, the target gets a /computer suffix, e.g. uid
        // u1 to itself gives convertToIMId(u1)/computer; TextUtils.equals also counts two nulls as
        // equal.
        if (TextUtils.equals(fromUid, toUid)) {
            withDraw.addAttribute("to", String.format("%s/%s", LTUtil.convertToIMId(toUid), "computer"));
        } else {
            // Otherwise only USER targets are converted to IM ids; group and discuss ids go out
            // raw, as in message sending.
            withDraw.addAttribute("to", chatType == LTChatType.USER ? LTUtil.convertToIMId(toUid) : toUid);
        }
        withDraw.addAttribute("timestamp", ts);


        return LTDocHelper.docToBytes(doc);
    }

}
