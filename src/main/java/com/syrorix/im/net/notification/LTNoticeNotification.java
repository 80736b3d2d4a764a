/*
 * Parses a notice notification into two strings: the event attribute and the text of a child
 * element named undefined; each is null when missing.
 */
package com.syrorix.im.net.notification;

import com.syrorix.im.net.LTNotificationPacket;

import org.dom4j.Element;

public class LTNoticeNotification extends LTNotificationPacket {
    private String event;
    private String data;

    public LTNoticeNotification(Element element) {
        super(element);
    }

    @Override
    public void parseData() {
        event = mElement.attributeValue("event");
        data = mElement.elementText("undefined");
    }

    public String getEvent() {
        return event;
    }

    public String getData() {
        return data;
    }
}
