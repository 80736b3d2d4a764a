/*
 * Serializes one outgoing chat message into the XML request the server expects and returns it as
 * bytes. getData builds a fixed envelope and then a nested message element. That element's
 * attributes, ext block, subject, body, optional attachment and push summary are all read from the
 * wrapped LTMessage. The ext block's type attribute is written several times and only the last
 * write survives, so the order of the at, share and secret steps decides what the receiving parser
 * sees. makePushSummary supplies the short notification text, and getSeq reuses the message's own
 * sequence for the envelope.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.chat.LTMAt;
import com.syrorix.im.chat.LTMExtra;
import com.syrorix.im.chat.LTMType;
import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.entity.LTMAttachment;
import com.syrorix.im.entity.LTMessage;
import com.syrorix.im.logic.LTIMClient;
import com.syrorix.im.logic.LTNameManager;
import com.syrorix.im.net.LTRequestPacket;
import com.syrorix.im.util.Base64;
import com.syrorix.im.util.LTCheckUtils;
import com.syrorix.im.util.LTStringUtils;
import com.syrorix.im.util.LTUtil;

import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;

public class LTMessageOutRequest extends LTRequestPacket {

    private LTMessage message;

    public LTMessageOutRequest(LTMessage msg) {
        message = msg;
    }

    @Override
    public byte[] getData() {
        Document doc = DocumentHelper.createDocument();
        Element msgNode = doc.addElement("message");
        msgNode.addAttribute("type", "request");
        msgNode.addAttribute("seq", getSeq());
        msgNode.addAttribute("module", "MID_IM");
        Element messNode = msgNode.addElement("message");
        messNode.addAttribute("type", message.getChatType().toString());
        // Formatted in UTC with second precision; LTMessageXmlParser parses the same pattern in
        // UTC, so a round trip keeps the instant but drops milliseconds.
        messNode.addAttribute("time", DateFormatUtils.formatUTC(message.getTime(), "yyyy-MM-dd HH:mm:ss"));
        messNode.addAttribute("fromname",
                message.getSenderName());
        messNode.addAttribute("toname", message.getToName());
        // Only one destination attribute is written: USER chats put the converted IM id in to,
        // GROUP uses group and DISCUSS uses id, both with the raw target id; any other chat type
        // gets none.
        if (message.getChatType() == LTChatType.USER) {
            messNode.addAttribute("to", LTUtil.convertToIMId(message.getToUid()));
        } else if (message.getChatType() == LTChatType.GROUP) {
            messNode.addAttribute("group", message.getToUid());
        } else if (message.getChatType() == LTChatType.DISCUSS) {
            messNode.addAttribute("id", message.getToUid());
        }

        // chat is the default ext type; dom4j's addAttribute replaces an existing attribute of the
        // same name, so the at, share and secret branches below overwrite it and the last one
        // applied wins.
        Element extNode = messNode.addElement("ext");
        extNode.addAttribute("type", "chat"); //chat:默认
        LTMAt at = message.getLtmAt();
        // Mentions are packed as comma-separated uid:name pairs with the name Base64-encoded, e.g.
        // users u1 named A and u2 named B give convertToIMId(u1):QQ==,convertToIMId(u2):Qg==; the
        // parser splits on the same separators.
        if (at != null && !LTCheckUtils.isEmpty(at.getUsers())) {
            List<LTMAt.LTATUser> users = at.getUsers();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < users.size(); i++) {
                LTMAt.LTATUser userStr = users.get(i);
                String value = String.format("%s:%s", LTUtil.convertToIMId(userStr.uid),
                        Base64.encodeBytes(userStr.name.getBytes()));
                sb.append(value);
                if (i != users.size() - 1) {
                    sb.append(",");
                }
            }
            extNode.addAttribute("type", "at");
            extNode.addAttribute("at", sb.toString());
            extNode.addAttribute("atid", at.getAtId());
        }

        LTMExtra extra = message.getExtra();
        // Extras are written only when the map is non-empty: each key becomes a child element of
        // ext holding its value, and a non-blank extra type becomes customer_type, which the
        // parser reads back into LTMExtra.
        if (extra != null && !LTCheckUtils.isEmpty(extra.getExtras())) {
            if (!LTStringUtils.isBlank(extra.getType())) {
                extNode.addAttribute("customer_type", extra.getType());
            }
            for (Map.Entry<String, String> e : extra.getExtras().entrySet()) {
                extNode.addElement(e.getKey()).setText(e.getValue());
            }
        }

        //分享消息类型
        if (message.isExtShare()) {
            extNode.addAttribute("type", "share");
            extNode.addAttribute("url", message.getExtShareUrl());
        }
        if(message.isFireMsg()){
            // Applied last, so a fire message always goes out with ext type secret whatever was
            // set before.
            extNode.addAttribute("type", "secret");
        }
        Element subNode = messNode.addElement("subject");
        subNode.setText(StringUtils.isEmpty(message.getSubject()) ? "": message.getSubject() );
        Element bodyNode = messNode.addElement("body");
        String content = message.getContent();
        // For pictures with an attachment the guid is appended to the body in braces, e.g. content
        // look and guid g1 give look{g1}, or just {g1} when the content is empty.
        if (message.getMessageType() == LTMType.PICTURE && !message.getAttachment().isNull()) {
            LTMAttachment attachment = message.getAttachment().getTarget();
            if (!StringUtils.isEmpty(message.getContent())) {
                content = message.getContent() + "{" + attachment.getGuid() + "}";
            } else {
                content = "{" + attachment.getGuid() + "}";
            }
        }

        bodyNode.setText(StringUtils.isEmpty(content) ? "": content);
        // Only one attachment element is written; the flag attribute added per message type is
        // what the parser uses to recover PICTURE, VOICE or VIDEO, with no flag meaning FILE.
        if (!message.getAttachment().isNull()) {
            LTMAttachment attachment = message.getAttachment().getTarget();
            Element attach = messNode.addElement("attachments").addElement(
                    "attachment");
            attach.addElement("name").setText(attachment.getName());
            // A null format is sent as the literal text null rather than as an empty element.
            attach.addElement("format").setText(
                    attachment.getFormat() == null ? "null" : attachment
                            .getFormat());
            attach.addElement("size").setText("" + attachment.getSize());
            attach.addElement("id").setText(attachment.getGuid());
            if (message.getMessageType() == LTMType.PICTURE) {
                attach.addElement("picwidth")
                        .setText("" + attachment.getPicWidth());
                attach.addElement("picheight").setText(
                        "" + attachment.getPicHeight());
                attach.addAttribute("auto-display", "true");
            } else if (message.getMessageType() == LTMType.VOICE) {
                attach.addAttribute("auto-download", "true");
                attach.addElement("time").setText("" + attachment.getDuration());
            } else if (message.getMessageType() == LTMType.VIDEO) {
                attach.addAttribute("auto-video-play", "true");
            }
        }

        Element summaryNode = messNode.addElement("summary");
        summaryNode.addAttribute("from", LTUtil.convertToIMId(message.getFrom()));
        summaryNode.addAttribute("to", message.getChatType() == LTChatType.USER ? LTUtil.convertToIMId(message.getChatWithId())
                : message.getChatWithId());
        summaryNode.addAttribute("type", message.getChatType().toString());
        summaryNode.addAttribute("pushtype", "normal");
        summaryNode.addAttribute("pushcontent", makePushSummary());

        Element pushExtNode = summaryNode.addElement("ext");
        // When a push interceptor is registered, each pair it returns for this message becomes an
        // attribute on the summary's ext element; an empty or absent map leaves that element empty
        // but still present.
        if (LTIMClient.getChatManager().getExtPushInterceptor() != null) {
            //消息离线推送需要添加的额外参数
            Map<String, String> params = LTIMClient.getChatManager().getExtPushInterceptor().generatePushParams(message);
            if (!LTCheckUtils.isEmpty(params)) {
                for (Map.Entry<String, String> param : params.entrySet()) {
                    pushExtNode.addAttribute(param.getKey(), param.getValue());
                }
            }
        }

        return LTDocHelper.docToBytes(doc);
    }


    @Override
    public int getRequestType() {
        return 9;
    }

    @Override
    public String getSeq() {
        return message.getSeq();
    }


    /**
     * Builds the notification text: a label or the text content chosen by message type, prefixed
     * with the sender's display name from LTNameManager, then cut to 20 characters plus an
     * ellipsis when longer.
     */
    private String makePushSummary() {
        StringBuffer sb = new StringBuffer();
        // The fire-message check comes first, so such messages show a generic label whatever their
        // type, never their text.
        if(message.isFireMsg()){
            sb.append("[消息]");
        }else  if (message.getMessageType() == LTMType.TEXT) {
            sb.append(message.getContent());
        } else if (message.getMessageType() == LTMType.SHAKE) {
            // Shake returns here with its own sentence, skipping both the name prefix and the
            // 20-character cut below.
            return sb.append(LTNameManager.getManager().getName(message.getFrom())).append("给您发送了一个窗口抖动").toString();
        } else if (message.getMessageType() == LTMType.PICTURE) {
            sb.append("[图片]");
        } else if (message.getMessageType() == LTMType.VOICE) {
            sb.append("[语音]");
        } else if (message.getMessageType() == LTMType.VIDEO) {
            sb.append("[视频]");
        } else if (message.getMessageType() == LTMType.FILE) {
            sb.append("[附件]");
        }

        sb.insert(0, LTNameManager.getManager().getName(message.getFrom()) + ": ");
        // Both branches apply the same cut, e.g. name u1 and text hello there friend give u1:
        // hello there friend (22 chars), returned as u1: hello there frie... with the first 20
        // chars kept.
        if (message.getChatType() == LTChatType.USER) {
            //如果是聊天截取前20个字符
            String tmp = sb.toString();
            if (!StringUtils.isBlank(tmp) && tmp.length() > 20) {
                return tmp.substring(0, 20) + "...";
            } else {
                return sb.toString();
            }
        } else {
            String tmp = sb.toString();
            if (!StringUtils.isBlank(tmp) && tmp.length() > 20) {
                return tmp.substring(0, 20) + "...";
            } else {
                return sb.toString();
            }
        }
    }
}
