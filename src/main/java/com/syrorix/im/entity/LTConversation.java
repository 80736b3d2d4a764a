/*
 * ObjectBox entity for one conversation. Its persisted fields are id, name, uid, type, top and
 * extra; the @Transient fields are ignored by ObjectBox and only hold values set in memory.
 */
package com.syrorix.im.entity;

import com.syrorix.im.chat.LTMExtra;

import io.objectbox.annotation.Convert;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

/**
 * 会话实体类。只保存会话对象、类型、置顶和扩展信息；时间、摘要、未读数等由
 * LTConversationManager 每次查询时根据最后一条消息重新计算
 */
@Entity
public class LTConversation {

    /**
     * ObjectBox treats an id of 0 as a new object and assigns an id when it is put.
     */
    @Id
    private long id;

    private String name;

    /**
     * 聊天对象 用户ID 或 群聊ID
     */
    private String uid;

    /**
     * LTChatType 的字符串（chat、groupchat、discuss）
     */
    private String type;

    private boolean top;

    /**
     * extra is stored as a String column through LTMExtraConverter and rebuilt when the object is
     * loaded.
     */
    @Convert(converter = LTMExtra.LTMExtraConverter.class, dbType = String.class)
    private LTMExtra extra;

    /**
     * 最后一条消息的时间，0 表示会话已无消息
     */
    @Transient
    private long time;

    /**
     * 最后一条消息的摘要
     */
    @Transient
    private String content;

    /**
     * Like time and content, this field is not stored, so a freshly loaded conversation has 0 here
     * until it is set.
     */
    @Transient
    private int unReadCount;

    /**
     * Not stored, so it is false after load until set.
     */
    @Transient
    private boolean atMe;

    /**
     * Not stored, so it is false after load until set.
     */
    @Transient
    private boolean sending;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public LTMExtra getExtra() {
        return extra;
    }

    public void setExtra(LTMExtra extra) {
        this.extra = extra;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public boolean isAtMe() {
        return atMe;
    }

    public void setAtMe(boolean atMe) {
        this.atMe = atMe;
    }

    public boolean isSending() {
        return sending;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }
}
