/*
 * Builds a history query: getData writes a msg element of type history holding the constructor's
 * ftype, from, ts and sd strings and the count, inside a MID_MSG request with the packet's
 * sequence number. LTMessageHistoryResponse parses the matching reply. getRequestType returns 11.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.content.LTDocHelper;
import com.syrorix.im.net.LTRequestPacket;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * <message type="request" module="MID_MSG">
 * <msg type="history" ftype="msgtype" from="xxx" ts="xxxxxxxx" sd="forward" number="20"/>
 * </message>
 */
public class LTMessageHistoryRequest extends LTRequestPacket {

    /**
     * These are the direction values offered for sd; the constructor accepts any string and writes
     * it without a check.
     */
    public final static String SD_FORWARD = "forward";
    public final static String SD_BACKWARD = "backward";

    private String ftype;
    private String from;
    private String ts;
    private String sd;
    private int number;

    public LTMessageHistoryRequest(String ftype, String from, String ts, String sd, int number) {
        this.ftype = ftype;
        this.from = from;
        this.ts = ts;
        this.sd = sd;
        this.number = number;
    }

    @Override
    public byte[] getData() {
        Document doc = DocumentHelper.createDocument();
        Element ele = doc.addElement("message");
        ele.addAttribute("type", "request");
        ele.addAttribute("module", "MID_MSG");
        ele.addAttribute("seq", getSeq());
        Element msgEle = ele.addElement("msg");
        msgEle.addAttribute("type", "history");
        msgEle.addAttribute("ftype", ftype);
        msgEle.addAttribute("from", from);
        msgEle.addAttribute("ts", ts);
        msgEle.addAttribute("sd", sd);
        // The count is written as decimal text, so 20 becomes number="20".
        msgEle.addAttribute("number", String.valueOf(number));
        return LTDocHelper.docToBytes(doc);
    }

    @Override
    public int getRequestType() {
        return 11;
    }
}
