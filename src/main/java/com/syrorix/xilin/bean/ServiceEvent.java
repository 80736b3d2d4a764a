package com.syrorix.xilin.bean;

/**
 * Event that carries a chat message payload together with the type code handed to BaseEvent.
 */
public class ServiceEvent extends BaseEvent {
    ForumResponse.ForumReplies.ChoiceOption.ChatMessage payload;

    public ServiceEvent(int type, ForumResponse.ForumReplies.ChoiceOption.ChatMessage payload) {
        super(type);
        this.payload = payload;
    }

    public ForumResponse.ForumReplies.ChoiceOption.ChatMessage getPayload() {
        return payload;
    }
}
