/*
 * Parses a msgwithdraw notification into an LTWithDraw holding sender, target, timestamp and the
 * id of the withdrawn message. The sender id gets a single convertToExtraId pass. The target is
 * converted, split by parseFullId, and only its first part is kept before a second conversion.
 */
package com.syrorix.im.net.notification;

import com.syrorix.im.entity.LTWithDraw;
import com.syrorix.im.net.LTNotificationPacket;
import com.syrorix.im.util.LTProtocolUtil;
import com.syrorix.im.util.LTUtil;

import org.dom4j.Element;

/**
 * <message type="notify" module="MID_DISCUSS" from="yonghu@domain/resource" to="yonghu@domain">
 * <msgwithdraw from=The user sends the message id="ID" to="The user sends the message to" type="" timestamp="Message withdrawal time">
 * </message>
 */

public class LTMessageWithDrawNotification extends LTNotificationPacket {

    private LTWithDraw withDraw;

    public LTMessageWithDrawNotification(Element element) {
        super(element);
    }

    @Override
    public void parseData() {
        withDraw = new LTWithDraw();
        String from = mElement.attributeValue("from");
        String timestamp = mElement.attributeValue("timestamp");
        String to = mElement.attributeValue("to");
        String withdrawId = mElement.attributeValue("id");

        // Only element 0 of the parseFullId result becomes toId, while the timestamp and withdraw
        // id are stored as the raw attribute strings.
        String[] splitValues = LTProtocolUtil.parseFullId(LTUtil.convertToExtraId(to));
        String toId = splitValues[0];
        withDraw.setFromUid(LTUtil.convertToExtraId(from));
        withDraw.setToUid(LTUtil.convertToExtraId(toId));
        withDraw.setTs(timestamp);
        withDraw.setWithdrawId(withdrawId);
    }

    public LTWithDraw getWithDraw() {
        return withDraw;
    }
}
