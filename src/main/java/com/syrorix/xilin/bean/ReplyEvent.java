/*
 * Event that pairs the code passed to BaseEvent with one TreatResult from a complaint detail, read
 * back through getReply.
 */
package com.syrorix.xilin.bean;

public class ReplyEvent extends BaseEvent {
    public ReplyEvent(int what, ComplaintDetailResponse.ComplaintDetail.TreatResult reply) {
        super(what);
        this.reply = reply;
    }

    public ComplaintDetailResponse.ComplaintDetail.TreatResult getReply() {
        return reply;
    }

    ComplaintDetailResponse.ComplaintDetail.TreatResult reply;
}
