package com.syrorix.xilin.bean;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Merges push messages into the message centre held by MessageManager: a push for a category
 * adds one to that category's unread count and shows its text; a type-0 push (news of another
 * community) has a row per community.
 */
public class PushMessageManager {
    private static PushMessageManager instance;

    public static PushMessageManager getInstance() {
        if (instance == null) {
            instance = new PushMessageManager();
        }
        return instance;
    }

    public void processData(PushMessage message, Context context) {
        List<ImMessageSummary> messages = MessageManager.getInstance().getMessages();
        synchronized (messages) {
            ImMessageSummary summary = null;
            for (ImMessageSummary m : messages) {
                if (m.getType() == message.getType()
                        && (message.getType() != 0 || TextUtils.equals(m.getCommunityId(), message.getCommunityId()))) {
                    summary = m;
                    break;
                }
            }
            if (summary == null) {
                summary = new ImMessageSummary();
                summary.setType(message.getType());
                summary.setCommunityId(message.getCommunityId());
                messages.add(0, summary);
            }
            summary.setSimpleTitle(message.getSimpleTitle());
            summary.setContent(message.getSimpleContent());
            if (message.isUnread()) {
                summary.setUnreadCount(summary.getUnreadCount() + 1);
            }
        }
    }

    public int getTotalUnreadCount() {
        return MessageManager.getInstance().getTotalUnreadCount();
    }
}
