/*
 * Changes the summary only for messages whose extra has type "location". All other messages use
 * the IM library's default summary, including those with no extra or no type.
 */
package com.syrorix.xilin.utils;

import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.chat.LTMExtra;
import com.syrorix.im.content.LTDefaultMsgSummaryGenerator;
import com.syrorix.im.entity.LTMessage;

public class MsgSummaryGenerator extends LTDefaultMsgSummaryGenerator {
    @Override
    public String getSummary(LTMessage message) {

        LTMExtra extra = message.getExtra();
        String mes = null;
        String tp = null;
        if (extra != null) {
            tp = extra.getType();
        }
        if (tp != null) {

            // Only the "location" type sets mes, so any other type leaves it null and falls
            // through to the default summary.
            if ("location".equals(tp)) {
                mes = "";
            }

            if (mes != null) {

                // In chats that are not one-to-one, the sender's nickname from the extra and mes
                // are passed to String.format. One-to-one chats return mes as it is.
                if (message.getChatType() != LTChatType.USER)
                {
                    return String.format("", message.getExtra().get("nickname"), mes);
                }
                else{
                    return mes;
                }
            }
        }

        return super.getSummary(message);
    }
}
