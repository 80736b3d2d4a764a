/*
 * Rebuilds an LTMessage from a message element, the reverse of what LTMessageOutRequest writes.
 * parse reads the header attributes and works out direction and contact id from the chat type. It
 * maps the single ext type onto flags such as share, at, auto-reply or fire, copies every ext
 * child into an LTMExtra, and derives the message type from the first attachment's flags.
 * Attachments get a local save path built under the configured app folder, and every parsed
 * message is marked SEND_SUCCESS.
 */
package com.syrorix.im.net.protocal;

import android.text.TextUtils;

import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.chat.LTMAt;
import com.syrorix.im.chat.LTMDirection;
import com.syrorix.im.chat.LTMExtra;
import com.syrorix.im.chat.LTMState;
import com.syrorix.im.chat.LTMType;
import com.syrorix.im.entity.LTMAttachment;
import com.syrorix.im.entity.LTMessage;
import com.syrorix.im.logic.LTRef;
import com.syrorix.im.util.Base64;
import com.syrorix.im.util.LTCheckUtils;
import com.syrorix.im.util.LTLogUtil;
import com.syrorix.im.util.LTNumberUtils;
import com.syrorix.im.util.LTProtocolUtil;
import com.syrorix.im.util.LTUtil;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.dom4j.Element;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.time.DateUtils;

public class LTMessageXmlParser {
    private static final String TAG = "LTMessageXmlParser";
    /**
     * Shared static formatter fixed to UTC in the static block, matching the UTC times
     * LTMessageOutRequest writes.
     */
    private static SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    static {
        sf.setTimeZone(DateUtils.UTC_TIME_ZONE);
    }

    @SuppressWarnings("unchecked")
    public static LTMessage parse(Element msgNode) {
        LTMessage.Builder ltmBuilder = new LTMessage.Builder();

        LTChatType chatType = LTChatType.fromString(msgNode.attributeValue("type"));
        // TEXT is the default; a shake ext or an attachment changes it further down, and the
        // attachment check runs last so it wins.
        LTMType type = LTMType.TEXT;
        String sName = msgNode.attributeValue("fromname");
        String cName = msgNode.attributeValue("toname");
        long time = parseTime(msgNode.attributeValue("time"));
        String ts = msgNode.attributeValue("timestamp");
        String from = LTUtil.convertToExtraId(msgNode.attributeValue("from"));
        String seq = msgNode.attributeValue("seq");

        ltmBuilder.setChatType(chatType);
        ltmBuilder.setContactName(cName);
        ltmBuilder.setSenderName(sName);
        ltmBuilder.setTime(time);
        ltmBuilder.setSeq(seq);
        ltmBuilder.setTs(ts);

        // parseFullId splits the sender into bare id and client part; index 0 becomes the sender
        // and index 1, when present, the client.
        String[] fromArrs = LTProtocolUtil.parseFullId(from);
        ltmBuilder.setFrom(fromArrs[0]);
        if (fromArrs.length > 1) {
            ltmBuilder.setFromClient(fromArrs[1]);
        }

        String to = msgNode.attributeValue("to");
        // A message is OUT when its bare sender is the logged-in uid from LTRef, else IN; for USER
        // chats a to value with a client part then forces IN even for the user's own messages.
        if(TextUtils.equals(fromArrs[0], LTRef.getUid())){
            ltmBuilder.setDirection(LTMDirection.OUT);
        }else {
            ltmBuilder.setDirection(LTMDirection.IN);
        }
        // The contact id comes from to for USER chats (bare id only), from id for DISCUSS and from
        // group for GROUP, the same attributes the sender writes.
        if (chatType == LTChatType.USER) {

            String[] toArrs = LTProtocolUtil.parseFullId(LTUtil.convertToExtraId(to));
            if (toArrs.length > 1) {
                ltmBuilder.setDirection(LTMDirection.IN);
            }
            ltmBuilder.setContactId(toArrs[0]);
        } else if (chatType == LTChatType.DISCUSS) {
            ltmBuilder.setContactId(msgNode.attributeValue("id"));
        } else if (chatType == LTChatType.GROUP) {
            ltmBuilder.setContactId(msgNode.attributeValue("group"));
        }

        Element subElem = msgNode.element("subject");
        if (subElem != null) {
            ltmBuilder.setSubject(subElem.getText());
        }
        Element bodyElem = msgNode.element("body");

        if (bodyElem != null) {
            ltmBuilder.setContent(bodyElem.getText());
        }


        LTMExtra extra = new LTMExtra();
        Element extNode = msgNode.element("ext");
        // Only one type value is read, so the branches are exclusive; a missing ext element gives
        // null and matches none of them.
        String extType = extNode != null ? extNode.attributeValue("type") : null;
        if("share".equals(extType)){
            ltmBuilder.setExtShare(true);
            ltmBuilder.setExtShareUrl(StringEscapeUtils.unescapeXml(extNode.attributeValue("url")));

        }else if("chat".equals(extType)){

            String isAutoReply = extNode.attributeValue("autoreply");
            if(TextUtils.equals(isAutoReply,String.valueOf(true))){
                ltmBuilder.setAutoReply(true);
            }

        }else if("at".equals(extType)){
            LTMAt ltmAt = new LTMAt();
            String atStr = extNode.attributeValue("at");
            ltmAt.setAtId(extNode.attributeValue("atid"));
            // The at attribute holds comma-separated uid:Base64name pairs decoded with the
            // configured charset; items without a colon are skipped, and a name that fails to
            // decode is logged and left out while the rest are kept.
            String[] ats = atStr.split(",");
            for(String item : ats){
                String[] itemArr = item.split(":");
                if(itemArr.length < 2)
                    continue;

                try {
                    ltmAt.add(LTUtil.convertToExtraId(itemArr[0]), new String(Base64.decode(itemArr[1].getBytes()), LTRef.getConfigure().getCharsetName()));
                } catch (IOException e) {
                    LTLogUtil.e(TAG, e.getMessage(), e);
                }
            }
            ltmBuilder.setLTMAt(ltmAt);

        }else if("extra".equals(extType)){
            // An extra-type ext stores one name/value pair from its attributes; the child loop
            // below then adds more entries on top.
            extra.put(extNode.attributeValue("name"), extNode.attributeValue("value"));

        }else if("secret".equals(extType)){
            ltmBuilder.setFireMsg(true);
        }else if (TextUtils.equals(extType, "shake")) {
            type = LTMType.SHAKE;
        }

        // Every child element of ext becomes an extra entry keyed by its tag name with XML
        // entities unescaped, whatever the ext type, and customer_type is copied as the extra
        // type.
        if (extNode != null) {
            for (Iterator<Element> iter = extNode.elementIterator(); iter.hasNext(); ) {
                Element e = iter.next();
                extra.put(e.getName(), StringEscapeUtils.unescapeXml(e.getText()));
            }
            extra.setType(extNode.attributeValue("customer_type"));
        }

        Element attachElement = msgNode.element("attachments");
        if (attachElement != null) {
            // Only the first attachment element is used; any further ones are ignored.
            List<Element> attachs = attachElement.elements("attachment");
            if (!LTCheckUtils.isEmpty(attachs)) {
                LTMAttachment attachment = new LTMAttachment();
                Element attach = attachs.get(0);
                String autoDisplay = attach.attributeValue("auto-display");
                String autoDownload = attach.attributeValue("auto-download");
                String autoVideoPlay = attach.attributeValue("auto-video-play");

                String mfolder = LTRef.getConfigure().getAppFolder();
                if (!mfolder.endsWith(File.separator)) {
                    mfolder += File.separator;
                }
                String folder;
                // The flags are checked in the order auto-display, auto-download, auto-video-play,
                // each needing the text true; the first match picks the type and subfolder, and
                // none of them means FILE.
                if (autoDisplay != null && TextUtils.equals(autoDisplay, String.valueOf(true))) {
                    type = LTMType.PICTURE;
                    mfolder += "picture";
                    folder = mfolder + File.separator;
                } else if (autoDownload != null && TextUtils.equals(autoDownload, String.valueOf(true))) {
                    type = LTMType.VOICE;
                    mfolder += "voice";
                    folder = mfolder + File.separator;
                } else if (autoVideoPlay != null && TextUtils.equals(autoVideoPlay, String.valueOf(true))) {
                    type = LTMType.VIDEO;
                    mfolder += "video";
                    folder = mfolder + File.separator;
                } else {
                    type = LTMType.FILE;
                    mfolder += "file";
                    folder = mfolder + File.separator;
                }
                Element name = attach.element("name");
                Element format = attach.element("format");
                Element size = attach.element("size");
                Element guid = attach.element("id");
                Element picWidth = attach.element("picwidth");
                Element picHeight = attach.element("picheight");
                Element time2 = attach.element("time");
                if (format != null) {
                    attachment.setFormat(format.getText());
                }
                if (name != null) {
                    attachment.setName(name.getText());
                }
                if (guid != null) {
                    attachment.setGuid(guid.getText());
                }
                if (size != null) {
                    attachment.setSize(LTNumberUtils.convertTolong(
                            size.getText(), 0L));
                }
                if (time2 != null) {
                    attachment.setDuration(LTNumberUtils.convertToint(
                            time2.getText(), 0));
                }
                // Save path is folder/guid/name, e.g. app folder /sdcard/app, picture flag, guid
                // g1 and name a.jpg give /sdcard/app/picture/g1/a.jpg on a system whose separator
                // is /.
                String sfolder = folder + toPathSegment(attachment.getGuid());
                sfolder += File.separator;

                attachment.setSavePath(sfolder + toPathSegment(attachment.getName()));
                // Missing or unparsable sizes, durations and picture dimensions fall back to 0
                // through the LTNumberUtils defaults.
                int pwidth = picWidth != null ? LTNumberUtils.convertToint(picWidth.getTextTrim(), 0) : 0;
                int pheight = picHeight != null ? LTNumberUtils.convertToint(picHeight.getTextTrim(), 0) : 0;
                attachment.setPicWidth(pwidth);
                attachment.setPicHeight(pheight);
                ltmBuilder.setLAttachment(attachment);
            }
        }

        ltmBuilder.setMessageType(type);
        ltmBuilder.setExtra(extra);
        // Parsed messages are marked SEND_SUCCESS regardless of direction.
        ltmBuilder.setState(LTMState.SEND_SUCCESS);
        return ltmBuilder.build();
    }


    /**
     * Turns a guid or name into one path segment: both slash kinds become underscores and . or ..
     * becomes _, e.g. ../x becomes .._x, so the value cannot add or climb directory levels; null
     * passes through.
     */
    private static String toPathSegment(String value) {
        if (value == null) {
            return null;
        }
        String segment = value.replace('/', '_').replace('\\', '_');
        if (segment.equals(".") || segment.equals("..")) {
            return "_";
        }
        return segment;
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss UTC string; on a ParseException it prints the trace and falls
     * back to the current time, so an unreadable time dates the message to now.
     */
    private static long parseTime(String time) {
        try {
            java.util.Date date = sf.parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }

    }

}
