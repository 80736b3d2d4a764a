/*
 * Turns the reply to the discuss sync into LTDiscuss objects. parseData reads the first child of
 * the message element and walks its item children in document order. It fills one LTDiscuss per
 * item from its attributes, plus pinyin derived from the name. getDatas then hands the list to
 * callers.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.entity.LTDiscuss;
import com.syrorix.im.net.LTResponsePacket;
import com.syrorix.im.pinyin.LTPinyinUtil;
import com.syrorix.im.util.LTCheckUtils;
import com.syrorix.im.util.LTNumberUtils;
import com.syrorix.im.util.LTStringUtils;
import com.syrorix.im.util.LTTimeUtil;
import com.syrorix.im.util.LTUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * 功能: 同步所有讨论组返回接收类
 */
public class LTSyncAllDiscussResponse extends LTResponsePacket {

    private List<LTDiscuss> discussList;

    public LTSyncAllDiscussResponse(Element element) {
        super(element);
    }

    @Override
    protected void parseData() {
        // Precondition: the message element has at least one child, otherwise get(0) throws
        // IndexOutOfBoundsException. Only that first child is read, and later siblings are
        // ignored.
        List<Element> childElms = mElement.elements();//这是<message>标签下一层的所有节点标签。
        Element childElement = childElms.get(0);//这是<discuss>标签
        Iterator<Element> it = childElement.elementIterator("item");
        discussList = new ArrayList<>();
        while (it.hasNext()) {
            Element item = it.next();
            LTDiscuss discuss = new LTDiscuss();
            discuss.discussId = item.attributeValue("id");
            discuss.name = item.attributeValue("name");
            discuss.creator = LTUtil.convertToExtraId(item.attributeValue("creator"));
            String time = item.attributeValue("time");
            if (!LTStringUtils.isEmpty(time)) {
                discuss.time = LTTimeUtil.parse(time, "yyyy-MM-dd HH:mm:ss");
            }
            // A null or empty name makes getPinyin return three single spaces, so fp, np and afp
            // still get values.
            String[] pinyins = LTPinyinUtil.getPinyin(discuss.name);
            discuss.fp = pinyins[0];
            discuss.np = pinyins[1];
            discuss.afp = pinyins[2];
            discuss.version = LTNumberUtils.convertToint(item.attributeValue("version"),0);
            discussList.add(discuss);
        }
    }

    /**
     * Returns a new empty list when LTCheckUtils.isEmpty reports nothing parsed. Otherwise it
     * returns the stored list itself, so a caller's changes alter this packet's state.
     */
    public List<LTDiscuss> getDatas() {
        if (LTCheckUtils.isEmpty(discussList))
            return new ArrayList<>();
        else
            return discussList;
    }
}
