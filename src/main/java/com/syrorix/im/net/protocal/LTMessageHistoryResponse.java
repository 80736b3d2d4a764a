/*
 * Parses a history reply into a list of LTMessage: parseData takes the first child of the message
 * element as the result and passes each message child under it to LTMessageXmlParser in document
 * order. A result with no message children leaves an empty list.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.entity.LTMessage;
import com.syrorix.im.net.LTResponsePacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * <message type="response" module="MID_MSG" seq="105">
 * <result>
 * <message from="" to="" type="" ftype="" ts="" tsnow="">
 * <body>xxxxxx</body>
 * </message>
 * </result>
 * </message>
 */
public class LTMessageHistoryResponse extends LTResponsePacket {

    private List<LTMessage> messages;

    public LTMessageHistoryResponse(Element element) {
        super(element);
    }

    @Override
    protected void parseData() {
        messages = new ArrayList<>();

        // get(0) throws when the reply element has no children at all.
        Element resultEle = (Element) mElement.elements().get(0);
        Iterator<Element> mes = resultEle.elementIterator("message");
        while (mes.hasNext()) {
            Element me = mes.next();
            LTMessage message = LTMessageXmlParser.parse(me);
            messages.add(message);
        }
    }

    public List<LTMessage> getMessages() {
        return messages;
    }
}
