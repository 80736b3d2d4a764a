/*
 * Turns a message into a one-line summary by checking, in order, a single-chat shake, a fire
 * message, a notice, a dir message and then everything else. Fixed texts come from Android string
 * resources through the context held by LTRef, while notices and shakes sent by others pass their
 * own content through. For the remaining types, picture, voice, video and file swap the content
 * for a placeholder, and any chat other than single chat gets the nickname from the extra map as a
 * prefix.
 */
package com.syrorix.im.content;

import android.text.TextUtils;

import com.syrorix.im.R;
import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.chat.LTMType;
import com.syrorix.im.entity.LTMessage;
import com.syrorix.im.logic.LTRef;

public class LTDefaultMsgSummaryGenerator implements LTMsgSummaryGenerator {
    public LTDefaultMsgSummaryGenerator() {}

    @Override
    public String getSummary(LTMessage ltMessage) {
        String summary = null;
        // Checked first, so a shake in single chat never reaches the fire-message branch even if
        // it is also a fire message.
        if (ltMessage.getChatType() == LTChatType.USER && ltMessage.getMessageType() == LTMType.SHAKE) {
            if (TextUtils.equals(LTRef.getUid(), ltMessage.getFrom())) {
                summary = LTRef.getContext().getString(R.string.lt_shake_notice_send_by_self);
            } else {
                summary = ltMessage.getContent();
            }
        } else if (ltMessage.isFireMsg()) {
            summary = LTRef.getContext().getString(R.string.lt_summary_fire_msg);
        } else if (ltMessage.getMessageType() == LTMType.NOTICE) {
            summary = ltMessage.getContent();
        } else if (ltMessage.getMessageType() == LTMType.DIR) {
            summary = LTRef.getContext().getString(R.string.lt_summary_dir, ltMessage.getSenderName());
        } else {
            String content = ltMessage.getContent();
            if (ltMessage.getMessageType() == LTMType.PICTURE) {
                content = LTRef.getContext().getString(R.string.lt_summary_picture);
            } else if (ltMessage.getMessageType() == LTMType.VOICE) {
                content = LTRef.getContext().getString(R.string.lt_summary_voice);
            } else if (ltMessage.getMessageType() == LTMType.VIDEO) {
                content = LTRef.getContext().getString(R.string.lt_summary_video);
            } else if (ltMessage.getMessageType() == LTMType.FILE) {
                content = LTRef.getContext().getString(R.string.lt_summary_file);
            }

            // 非单聊消息
            if (ltMessage.getChatType() != LTChatType.USER) {
                // For a picture from a sender nicknamed Ann this yields Ann, a colon, a space,
                // then the picture placeholder; a missing nickname prints as null.
                summary = String.format("%s: %s", ltMessage.getExtra().get("nickname"), content);
            } else {
                summary = content;
            }
        }
        return summary;
    }

    /**
     * 是否需要每次都执行生成摘要.
     */
    @Override
    public boolean processAlways() {
        return false;
    }
}
