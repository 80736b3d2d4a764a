/*
 * Plain holder for a withdrawal record's sender, peer, message timestamp and withdrawal id. All
 * four fields are Strings with no validation, including the timestamp ts, so callers convert it
 * themselves.
 */
package com.syrorix.im.entity;

/**
 * 消息撤回信息：撤回人、会话对象、被撤回消息的时间戳和撤回id。
 * 以 JSON 形式放进被撤回消息的 extra（键 "withdraw"）
 */
public class LTWithDraw {

    private String fromUid;

    private String toUid;

    private String ts;

    private String withdrawId;

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getWithdrawId() {
        return withdrawId;
    }

    public void setWithdrawId(String withdrawId) {
        this.withdrawId = withdrawId;
    }
}
