/*
 * Event carrying a type code, passed to BaseEvent, together with the reply comment it concerns,
 * which getPayload returns.
 */
package com.syrorix.xilin.bean;

public class ServiceEvent extends BaseEvent {
    SharedMessageResponse.SharedMessage.SharedReply.ReplyComment payload;

    public ServiceEvent(int type, SharedMessageResponse.SharedMessage.SharedReply.ReplyComment payload) {
        super(type);
        this.payload = payload;
    }

    public SharedMessageResponse.SharedMessage.SharedReply.ReplyComment getPayload() {
        return payload;
    }
}
