/*
 * Builds a presence notification announcing the client's online state; unlike the request packets
 * it carries no seq attribute.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class LTPresenceOutRequest extends LTRequestPacket {

    private boolean onLine;

    public LTPresenceOutRequest(boolean onLine) {
        this.onLine = onLine;
    }

    @Override
    public byte[] getData() {
		/*
         * <message type='notification' module='MID_IM'/> <presence /></message>
		 * 发送消息，不用处理返回值
		 */
        Document doc = DocumentHelper.createDocument();
        Element msgNode = doc.addElement("message");
        msgNode.addAttribute("type", "notification");
        msgNode.addAttribute("module", "MID_IM");
        Element presence = msgNode.addElement("presence");
        // Only the offline case adds a state element, set to unavailable; online presence is
        // signalled by its absence.
        if (!onLine) {
            presence.addElement("state").setText("unavailable");
        }

        // The terminal type is android in both states.
        presence.addElement("ttype").setText("android");
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        return 17;
    }

}
