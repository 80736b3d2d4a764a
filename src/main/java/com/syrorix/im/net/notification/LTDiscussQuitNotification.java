/*
 * Parses a discussquit notification, keeping only the element's id attribute, which getDiscussId
 * returns as read, without the convertToExtraId step other notifications apply to ids.
 */
package com.syrorix.im.net.notification;

import com.syrorix.im.net.LTNotificationPacket;

import org.dom4j.Element;

/**
 * <message type="notify" module="MID_DISCUSS" from="yonghu@domain/resource" to="yonghu@domain">
 * <discussquit id="discuss@domain"/>
 * </message>
 */
public class LTDiscussQuitNotification extends LTNotificationPacket {
    private String discussId;

    public LTDiscussQuitNotification(Element element) {
        super(element);
    }

    @Override
    public void parseData() {
        discussId = mElement.attributeValue("id");
    }

    public String getDiscussId() {
        return discussId;
    }
}
