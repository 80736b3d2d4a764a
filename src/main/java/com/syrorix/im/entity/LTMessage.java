/*
 * Defines the chat message record that ObjectBox persists: plain fields map to columns, and the
 * enum and object fields become database values through their converters. Messages are usually
 * assembled by the nested Builder. Its build() fills in the time, sequence and timestamp, strips
 * an inline picture placeholder, derives the summary, and finally derives the session key from the
 * chat partner. The attachment is a ToOne relation created in the constructor, and the cursor
 * saves it before the message row. Identity for equals and hashCode is the database id alone.
 */
package com.syrorix.im.entity;

import android.text.TextUtils;

import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.chat.LTMAt;
import com.syrorix.im.chat.LTMDirection;
import com.syrorix.im.chat.LTMExtra;
import com.syrorix.im.chat.LTMState;
import com.syrorix.im.chat.LTMType;
import com.syrorix.im.logic.LTChatManager;
import com.syrorix.im.logic.LTRef;
import com.syrorix.im.util.LTNumberUtils;
import com.syrorix.im.util.LTTimeHelper;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;
import io.objectbox.relation.ToOne;

import org.apache.commons.lang.StringUtils;

/**
 * 消息实体对象
 *
 */
@Entity
public class LTMessage {
    /**
     * The cursor sets this after each put so the attachment relation can be resolved later; being
     * transient, it is never written as a column.
     */
    transient BoxStore __boxStore;

    @Id
    private long id;
    private String content;
    private String summary;

    @Convert(converter = LTMType.LTMTypeConverter.class, dbType = Integer.class)
    private LTMType messageType;//消息体结构
    /**
     * Indexed so queries on the exact string timestamp stay fast; setTs also keeps tsDigital in
     * step with it.
     */
    @Index
    private String ts;//消息的时间戳
    /**
     * Numeric copy of ts, kept in step by setTs, which is the only public way to change it;
     * ordering uses this instead of the string.
     */
    private long tsDigital;//消息转换之后的，主要用来查询时排序

    /**
     * Stored as a String column through its converter, while messageType, direction and state are
     * stored as Integer columns.
     */
    @Convert(converter = LTChatType.LTChatTypeConverter.class, dbType = String.class)
    private LTChatType chatType;//是否群消息
    @Convert(converter = LTMDirection.LTMDirectionConverter.class, dbType = Integer.class)
    private LTMDirection direction = LTMDirection.IN;//发送方向 [输出|输入]
    private String sessionKey;//会话id
    private String fromClient;
    private String from;
    private String toUid;//聊天对象 用户ID 或 群聊ID
    private String toName;//聊天对象姓名
    private String senderName;
    private long time;
    private boolean read;
    private int unloadCount;//未读消息数
    private String subject;
    private String seq;
    private boolean autoReply;//自动回复消息
    private boolean extShare;//外部分享
    private String extShareUrl;
    @Convert(converter = LTMState.LTMStateConverter.class, dbType = Integer.class)
    private LTMState state = LTMState.NONE;//消息状态
    /**
     * Never null after construction unless replaced through setAttachment; its target id is
     * written as the attachmentId column.
     */
    private ToOne<LTMAttachment> attachment;//附件信息
    @Convert(converter = LTMAt.LTMAtConverter.class, dbType = String.class)
    private LTMAt ltmAt;//提及信息
    @Convert(converter = LTMExtra.LTMExtraConverter.class, dbType = String.class)
    private LTMExtra extra;

    private boolean fireMsg;//阅后即焚消息
    private boolean destroy;//信息是否已被销毁
    private boolean sendFireAck;//发送阅后即焚ack


    /**
     * Binds the relation holder to this entity and the attachment relation, so getAttachment()
     * returns a usable object before any put.
     */
    protected LTMessage() {
        attachment = new ToOne<>(this, LTMessage_.attachment);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
        // Recomputes the sort key on every change of ts so the two cannot disagree; 0 is passed to
        // LTNumberUtils as the fallback value.
        this.tsDigital = LTNumberUtils.convertTolong(ts, 0);
    }

    public LTMType getMessageType() {
        return messageType;
    }

    public void setMessageType(LTMType messageType) {
        this.messageType = messageType;
    }

    public LTChatType getChatType() {
        return chatType;
    }

    public void setChatType(LTChatType chatType) {
        this.chatType = chatType;
    }

    public LTMDirection getDirection() {
        return direction;
    }

    public void setDirection(LTMDirection direction) {
        this.direction = direction;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getExtShareUrl() {
        return extShareUrl;
    }

    public void setExtShareUrl(String extShareUrl) {
        this.extShareUrl = extShareUrl;
    }

    public boolean isExtShare() {
        return extShare;
    }

    public void setExtShare(boolean extShare) {
        this.extShare = extShare;
    }

    public int getUnloadCount() {
        return unloadCount;
    }

    public void setUnloadCount(int unloadCount) {
        this.unloadCount = unloadCount;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromClient() {
        return fromClient;
    }

    public void setFromClient(String fromClient) {
        this.fromClient = fromClient;
    }

    public LTMAt getLtmAt() {
        return ltmAt;
    }

    public void setLtmAt(LTMAt ltmAt) {
        this.ltmAt = ltmAt;
    }

    public LTMExtra getExtra() {
        // Lazily creates an empty LTMExtra, so callers and the cursor get a non-null value here
        // even after setExtra(null).
        if (extra == null) {
            extra = new LTMExtra();
        }
        return extra;
    }

    public void setExtra(LTMExtra extra) {
        this.extra = extra;
    }

    public boolean isFireMsg() {
        return fireMsg;
    }

    public void setFireMsg(boolean fireMsg) {
        this.fireMsg = fireMsg;
    }

    public boolean isDestroy() {
        return destroy;
    }

    public void setDestroy(boolean destroy) {
        this.destroy = destroy;
    }

    public boolean isSendFireAck() {
        return sendFireAck;
    }

    public void setSendFireAck(boolean sendFireAck) {
        this.sendFireAck = sendFireAck;
    }

    public ToOne<LTMAttachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(ToOne<LTMAttachment> attachment) {
        this.attachment = attachment;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public boolean isAutoReply() {
        return autoReply;
    }

    public void setAutoReply(boolean autoReply) {
        this.autoReply = autoReply;
    }

    public LTMState getState() {
        return state;
    }

    public void setState(LTMState state) {
        this.state = state;
    }

    public long getTsDigital() {
        return tsDigital;
    }

    /**
     * Package-private, so code outside this package cannot break the link between ts and
     * tsDigital.
     */
    void setTsDigital(long tsDigital) {
        this.tsDigital = tsDigital;
    }

    /**
     * 获取聊天对象ID
     */
    public String getChatWithId() {
        // For one-to-one chats the partner is the sender of incoming messages and the recipient of
        // outgoing ones; every other chat type, including null, uses toUid. Example: USER, IN,
        // from "u1", toUid "u2" gives "u1"; the same with OUT gives "u2".
        if (chatType == LTChatType.USER) {
            return direction == LTMDirection.IN ? from : toUid;
        } else {
            return toUid;
        }
    }

    /**
     * 获取聊天对象姓名
     */
    public String getChatWithName() {
        // Mirrors getChatWithId: the sender's name for incoming one-to-one messages, otherwise
        // toName.
        if (chatType == LTChatType.USER) {
            return direction == LTMDirection.IN ? senderName : toName;
        } else {
            return toName;
        }
    }

    /**
     * 是否为本人电脑端发出的消息
     */
    public boolean msgFromMyComputer() {
        // True only when the sender uid equals the current user's uid from LTRef and the client
        // tag is exactly "computer"; TextUtils.equals compares null-safely.
        return TextUtils.equals(from, LTRef.getUid()) && TextUtils.equals(fromClient, "computer");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LTMessage message = (LTMessage) o;

        // Equality rests on id alone, so two unsaved messages, both with id 0, compare equal.
        return id == message.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits; e.g. id 5 gives 5, while id 4294967297 (2^32+1) gives
        // (2^32+1)^1 = 2^32, which truncates to 0.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Builder
     */
    public static class Builder {
        private String contactId;//联系人ID
        private String contactName;
        private String senderName;
        private String content;//消息体
        private String ts;//时间戳
        private boolean autoReply;
        private boolean read;
        private boolean extShare;//外部分享
        private String extShareUrl;
        private String subject;
        private String seq;//消息序列号
        private LTMExtra extra;
        private String from;
        private String fromClient;
        private LTMAt ltmAt;

        private boolean fireMsg;
        private boolean destroy;
        private boolean sendFireAck;

        private LTMState state;
        private LTChatType chatType;
        private LTMType messageType;
        private LTMDirection direction;
        private long time;
        private int unloadCount;

        public Builder setContactId(String contactId) {
            this.contactId = contactId;
            return this;
        }

        public Builder setContactName(String contactName) {
            this.contactName = contactName;
            return this;
        }

        public Builder setSenderName(String senderName) {
            this.senderName = senderName;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setTs(String ts) {
            this.ts = ts;
            return this;
        }

        public Builder setSeq(String seq) {
            this.seq = seq;
            return this;
        }

        public Builder setState(LTMState state) {
            this.state = state;
            return this;
        }

        public Builder setSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public Builder setMessageType(LTMType messageType) {
            this.messageType = messageType;
            return this;
        }

        public Builder setChatType(LTChatType chatType) {
            this.chatType = chatType;
            return this;
        }

        public Builder setDirection(LTMDirection direction) {
            this.direction = direction;
            return this;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public Builder setRead(boolean read) {
            this.read = read;
            return this;
        }

        public Builder setUnloadCount(int unloadCount) {
            this.unloadCount = unloadCount;
            return this;
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }


        public Builder setFromClient(String fromClient) {
            this.fromClient = fromClient;
            return this;
        }

        public Builder setExtra(LTMExtra extra) {
            this.extra = extra;
            return this;
        }

        public Builder setFireMsg(boolean fireMsg) {
            this.fireMsg = fireMsg;
            return this;
        }

        public Builder setAutoReply(boolean autoReply) {
            this.autoReply = autoReply;
            return this;
        }

        public Builder setExtShare(boolean extShare) {
            this.extShare = extShare;
            return this;
        }

        public Builder setExtShareUrl(String extShareUrl) {
            this.extShareUrl = extShareUrl;
            return this;
        }

        public Builder setLTMAt(LTMAt ltmAt) {
            this.ltmAt = ltmAt;
            return this;
        }

        /**
         * Linked to the message as the ToOne target near the end of build(), after the summary is
         * produced.
         */
        private LTMAttachment attachment;

        public Builder setLAttachment(LTMAttachment attachment) {
            this.attachment = attachment;
            return this;
        }

        /**
         * Returns a new message on each call; time and seq assigned during one call are stored
         * back in the builder, so later builds reuse them.
         */
        public LTMessage build() {
            // Plain fields are copied first because the later steps read chatType, direction,
            // from, toUid, content and messageType back from the message.
            LTMessage message = new LTMessage();
            message.setChatType(chatType);
            message.setContent(content);
            message.setToUid(contactId);
            message.setToName(contactName);
            message.setExtra(extra);
            message.setAutoReply(autoReply);
            message.setDestroy(destroy);
            message.setFireMsg(fireMsg);
            message.setDirection(direction);
            message.setExtShare(extShare);
            message.setExtShareUrl(extShareUrl);
            message.setFrom(from);
            message.setFromClient(fromClient);
            message.setLtmAt(ltmAt);
            message.setMessageType(messageType);
            message.setRead(read);
            message.setSeq(seq);
            message.setSenderName(senderName);
            message.setSendFireAck(sendFireAck);
            message.setSubject(subject);
            message.setTime(time);
            message.setUnloadCount(unloadCount);
            // A null state leaves the message's NONE default in place.
            if (state != null) {
                message.setState(state);
            }
            // A zero time counts as unset and is replaced by LTTimeHelper's synchronized time.
            if (time == 0) {
                time = LTTimeHelper.getInstance().getSyncTime();
                message.setTime(time);
            }
            // A null or empty seq gets a fresh value from the configured sequence generator.
            if (StringUtils.isEmpty(seq)) {
                seq = LTRef.getConfigure().getSeqGenerator().createSeq();
                message.setSeq(seq);
            }
            // Both branches go through setTs so tsDigital is always derived; an empty ts falls
            // back to LTChatManager.generateTs(), and is not stored back, so each build()
            // generates its own.
            if (StringUtils.isEmpty(ts)) {
                message.setTs(LTChatManager.generateTs());
            } else {
                message.setTs(ts);
            }
            // Picture messages drop their attachment's "{guid}" placeholder from the text; e.g.
            // content "{a1}hi" with guid "a1" becomes "hi". Nothing changes when there is no
            // attachment or the content is empty.
            if (message.getMessageType() == LTMType.PICTURE && attachment != null && !StringUtils.isEmpty(content)) {
                message.setContent(content.replace("{" + attachment.getGuid() + "}", ""));
            }
            // Must follow the placeholder removal so the configured summary generator sees the
            // final content and type.
            message.setSummary(LTRef.getConfigure().getLtMsgSummaryGenerator().getSummary(message));
            // Sets the relation target, possibly null, in memory only; the cursor stores a pending
            // attachment before the message row on put.
            message.attachment.setTarget(attachment);
            // Runs last because getChatWithId needs chatType, direction, from and toUid already
            // set; a null direction on a USER chat makes the key use toUid.
            message.setSessionKey(LTChatManager.generateSessionKey(message.getChatWithId(), chatType));
            return message;
        }
    }

}
