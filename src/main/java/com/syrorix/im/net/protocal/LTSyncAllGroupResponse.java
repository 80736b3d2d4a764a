/*
 * Parses the group sync reply into LTGroup objects. parseData takes the first child of the message
 * element and turns each of its item children into one group. Values come from attributes and two
 * optional child elements. getGroups exposes the result.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.entity.LTGroup;
import com.syrorix.im.net.LTResponsePacket;
import com.syrorix.im.util.LTNumberUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * 功能: 同步所有群返回接收类
 */
public class LTSyncAllGroupResponse extends LTResponsePacket {

    private List<LTGroup> groups;

    public LTSyncAllGroupResponse(Element element) {
        super(element);
    }

    /**
     * Null until parseData has run; afterwards it returns the parsed list instance itself.
     */
    public List<LTGroup> getGroups() {
        return groups;
    }

    @Override
    protected void parseData() {
        List<Element> childElms = mElement.elements();//这是<message>标签下一层的所有节点标签。
        Element childElement = childElms.get(0);//这是<group>标签
        Iterator<Element> it = childElement.elementIterator("item");
        groups = new ArrayList<>();
        while (it.hasNext()) {
            Element item = it.next();
            LTGroup group = new LTGroup();
            group.groupId = item.attributeValue("id");
            group.name = item.attributeValue("name");
            // Numeric attributes go through LTNumberUtils.convertToint with 0 as the fallback
            // argument.
            group.index = LTNumberUtils.convertToint(item.attributeValue("index"),0);
            group.description = item.attributeValue("desc");
            group.version = LTNumberUtils.convertToint(item.attributeValue("version"),0);
            //有些返回数据没有logo_version标签
            Element logoLabel = item.element("logo_version");
            if (logoLabel != null)
                group.logoVersion = LTNumberUtils.convertToint(logoLabel.getText(), 0);
            //有些返回数据没有annt标签
            Element anntLabel = item.element("annt");
            if (anntLabel != null)
                group.annt = anntLabel.getText();
            groups.add(group);
        }
    }
}
