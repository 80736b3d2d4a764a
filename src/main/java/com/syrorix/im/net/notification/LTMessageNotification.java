/*
 * Wraps a message notification: parseData hands the whole element to LTMessageXmlParser, the same
 * parser the history response uses for each stored message, and getMessage returns the result.
 */
package com.syrorix.im.net.notification;

import com.syrorix.im.entity.LTMessage;
import com.syrorix.im.net.LTNotificationPacket;
import com.syrorix.im.net.protocal.LTMessageXmlParser;

import org.dom4j.Element;

public class LTMessageNotification extends LTNotificationPacket {
    private final static String TAG = "LTMessageNotification";

    private LTMessage message;

    public LTMessageNotification(Element element) {
        super(element);
    }

    @Override
    public void parseData() {
        message = LTMessageXmlParser.parse(mElement);
    }

    public LTMessage getMessage() {
        return message;
    }
}
