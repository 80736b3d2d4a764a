/*
 * Parses a kick notification by reading the element's content attribute, which getContent returns
 * as is; it is null when the attribute is absent.
 */
package com.syrorix.im.net.notification;

import com.syrorix.im.net.LTNotificationPacket;

import org.dom4j.Element;

public class LTKickNotification extends LTNotificationPacket{
    private String content;

    public LTKickNotification(Element mElement) {
        super(mElement);
    }

    @Override
    public void parseData() {
        content = mElement.attributeValue("content");
    }

    public String getContent() {
        return content;
    }
}
