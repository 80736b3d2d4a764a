package com.syrorix.xilin.bean;

import android.content.Context;
import android.text.TextUtils;

import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.entity.LTConversation;
import com.syrorix.im.logic.LTIMClient;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.utils.DateUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Holds the rows of the message centre: the notice categories counted by the server (merged by
 * processData, or by PushMessageManager when a push arrives) followed by the one-to-one IM chats
 * (type 100), newest first. It also copies the last message and unread count of each group chat
 * into User's groups and keeps those groups sorted by their last message.
 */
public class MessageManager {
    public static final int TYPE_IM = 100;

    private static MessageManager instance;

    /**
     * Always the same list object: adapters keep a reference to it.
     */
    private final List<ImMessageSummary> messages = new ArrayList<>();

    public static MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public List<ImMessageSummary> getMessages() {
        return messages;
    }

    /**
     * Empties the message centre, IM rows included; they come back with the next refreshImData.
     */
    public void clear() {
        synchronized (messages) {
            messages.clear();
        }
    }

    /**
     * Merges one server count into the rows: the row of the same type (and, for type 0, the same
     * community) takes its title, text and unread count; a new one is placed before the IM chats.
     */
    public void processData(ImMessageSummary statistic, Context context) {
        synchronized (messages) {
            for (ImMessageSummary m : messages) {
                if (m.getType() == statistic.getType()
                        && (statistic.getType() != 0 || TextUtils.equals(m.getCommunityId(), statistic.getCommunityId()))) {
                    m.setSimpleTitle(statistic.getSimpleTitle());
                    m.setContent(statistic.getContent());
                    m.setUnreadCount(statistic.getUnreadCount());
                    return;
                }
            }
            int index = 0;
            while (index < messages.size() && messages.get(index).getType() != TYPE_IM) {
                index++;
            }
            messages.add(index, statistic);
        }
    }

    /**
     * Clears the unread count of a notice category, once its list has been read.
     */
    public void resetUnreadCount(int type) {
        synchronized (messages) {
            for (ImMessageSummary m : messages) {
                if (m.getType() == type) {
                    m.setUnreadCount(0);
                }
            }
        }
    }

    /**
     * Unread notices, IM chats not counted.
     */
    public int getUnreadCount() {
        int count = 0;
        synchronized (messages) {
            for (ImMessageSummary m : messages) {
                if (m.getType() != TYPE_IM) {
                    count += m.getUnreadCount();
                }
            }
        }
        return count;
    }

    /**
     * Unread notices and unread one-to-one chat messages.
     */
    public int getTotalUnreadCount() {
        int count = 0;
        synchronized (messages) {
            for (ImMessageSummary m : messages) {
                count += m.getUnreadCount();
            }
        }
        return count;
    }

    /**
     * Reads the conversations from the IM store and brings the IM rows and the group chats up to
     * date. Does nothing while no IM user is logged in.
     */
    public void refreshImData(Context context) {
        if (!LTIMClient.isUserLogin()) {
            return;
        }
        updateGroupsFromConversations(LTIMClient.getConversionManager().findConversationsNoneRxjava(null));
    }

    /**
     * Rebuilds the IM rows from the one-to-one conversations, naming each from the stored IM user
     * (ImUserBean) when there is one, and copies the last message, its time and the unread count
     * of each discussion into the User group with that group id.
     */
    public void updateGroupsFromConversations(List<LTConversation> conversations) {
        if (conversations == null) {
            return;
        }
        List<ImMessageSummary> chats = new ArrayList<>();
        for (LTConversation conversation : conversations) {
            LTChatType type = LTChatType.fromString(conversation.getType());
            if (type == LTChatType.USER) {
                ImMessageSummary chat = new ImMessageSummary();
                chat.setType(TYPE_IM);
                chat.setUid(conversation.getUid());
                chat.setSimpleTitle(TextUtils.isEmpty(conversation.getName()) ? conversation.getUid() : conversation.getName());
                ImUserBean imUser = null;
                if (SyrorixApplication.getInstance().getImUserBox() != null) {
                    imUser = SyrorixApplication.getInstance().getImUserBox().query()
                            .equal(ImUserBeanEntityInfo.IM_USER_ID, conversation.getUid()).build().findFirst();
                }
                if (imUser != null) {
                    if (!TextUtils.isEmpty(imUser.getName())) {
                        chat.setSimpleTitle(imUser.getName());
                    }
                    chat.setAvatar(imUser.getAvator());
                }
                chat.setContent(conversation.getContent());
                chat.setLastMessageTime(conversation.getTime());
                chat.setLastMessageDate(DateUtils2.formatChatTime(new Date(conversation.getTime())));
                chat.setUnreadCount(conversation.getUnReadCount());
                chats.add(chat);
            } else if (type == LTChatType.DISCUSS || type == LTChatType.GROUP) {
                for (User.CommunityGroupBean group : User.getInstance().getGroups()) {
                    if (TextUtils.equals(group.getGroupId(), conversation.getUid())) {
                        group.setLastMessage(conversation.getContent());
                        group.setLastMessageDate(String.valueOf(conversation.getTime()));
                        group.setUnreadCount(conversation.getUnReadCount());
                    }
                }
            }
        }
        Collections.sort(chats, new Comparator<ImMessageSummary>() {
            @Override
            public int compare(ImMessageSummary o1, ImMessageSummary o2) {
                return Long.compare(o2.getLastMessageTime(), o1.getLastMessageTime());
            }
        });
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).getType() == TYPE_IM) {
                    messages.remove(i);
                }
            }
            messages.addAll(chats);
        }
        sortGroups();
    }

    /**
     * Sorts User's groups by their last message, newest first; groups without one keep their
     * order after them.
     */
    public void sortGroups() {
        Collections.sort(User.getInstance().getGroups(), new Comparator<User.CommunityGroupBean>() {
            @Override
            public int compare(User.CommunityGroupBean o1, User.CommunityGroupBean o2) {
                return Long.compare(time(o2), time(o1));
            }

            private long time(User.CommunityGroupBean group) {
                return TextUtils.isEmpty(group.getLastMessageDate()) ? 0 : Long.parseLong(group.getLastMessageDate());
            }
        });
    }
}
