package com.syrorix.xilin.bean;

/**
 * Event carrying a police officer's reply; what is passed to BaseEvent unchanged.
 */
public class PoliceReplyEvent extends BaseEvent {
    MessageDetailResponse.PoliceReply policeReply;

    public PoliceReplyEvent(int what, MessageDetailResponse.PoliceReply policeReply) {
        super(what);
        this.policeReply = policeReply;
    }

    public MessageDetailResponse.PoliceReply getPoliceReply() {
        return policeReply;
    }
}
