/*
 * Turns the withdraw reply into an LTWithDraw: parseData reads from, to, timestamp and id off the
 * first child element and converts the ids to extra form.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.entity.LTWithDraw;
import com.syrorix.im.net.LTResponsePacket;
import com.syrorix.im.util.LTProtocolUtil;
import com.syrorix.im.util.LTUtil;

import org.dom4j.Element;

/**
 * 应答撤回消息<br>
 */
public class LTMessageWithDrawResponse extends LTResponsePacket {

    public LTMessageWithDrawResponse(Element e) {
        super(e);
    }

    private LTWithDraw withDraw;

    @Override
    protected void parseData() {
        Element msgNode = (Element) mElement.elements().get(0);
        withDraw = new LTWithDraw();
        String fromUid = msgNode.attributeValue("from");
        String ts = msgNode.attributeValue("timestamp");
        String toUid = msgNode.attributeValue("to");
        String withDrawId = msgNode.attributeValue("id");
        // The target is converted, reduced to its bare id by taking the first segment from
        // parseFullId, then converted again when stored.
        toUid = LTProtocolUtil.parseFullId(LTUtil.convertToExtraId(toUid))[0];

        withDraw.setFromUid(LTUtil.convertToExtraId(fromUid));
        withDraw.setToUid(LTUtil.convertToExtraId(toUid));
        withDraw.setTs(ts);
        withDraw.setWithdrawId(withDrawId);

    }

    public LTWithDraw getWithDraw() {
        return withDraw;
    }
}
