/*
 * Applies server time from a timesync reply. parseData checks that the first child of the message
 * element exists and is named timesync. It then reads the to attribute as a long and passes it to
 * LTTimeHelper.syncTime.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.net.LTResponsePacket;
import com.syrorix.im.util.LTLogUtil;
import com.syrorix.im.util.LTTimeHelper;

import java.util.List;

import org.dom4j.Element;

public class LTTimeSyncResponse extends LTResponsePacket {
    private final static String TAG = "LTTimeSyncResponse";

    public LTTimeSyncResponse(Element element) {
        super(element);
    }

    @Override
    protected void parseData() {
        List<Element> childElms = mElement.elements();
        Element childElement = childElms.isEmpty() ? null : childElms.get(0);
        // Each failed check logs at info level and returns, so a malformed reply never reaches
        // LTTimeHelper.
        if (childElement == null) {
            LTLogUtil.i(TAG, "childElement 节点不存在");
            return;
        }
        if (!"timesync".equals(childElement.getName())) {
            LTLogUtil.i(TAG, "childElement 节点名错误");
            return;
        }
        String t = childElement.attributeValue("to");
        if (t == null) {
            LTLogUtil.i(TAG, "to 不存在");
            return;
        }
        if (t.length() <= 0) {
            LTLogUtil.i(TAG, "to 的内容为空");
            return;
        }
        // A non-numeric value such as 12a makes parseLong throw NumberFormatException, which is
        // logged rather than propagated.
        try {
            long to = Long.parseLong(t);
            LTTimeHelper.getInstance().syncTime(to);
        } catch (Exception e) {
            LTLogUtil.e(TAG, e.getMessage(), e);
        }
    }
}
