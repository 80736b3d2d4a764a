/*
 * Reads the reply to a single discuss sync. The first child of the message element describes the
 * group itself, and its item children are the members. parseData builds one LTDiscuss from that
 * element's attributes and one LTDiscussUser per item, deriving pinyin from the names in both
 * cases. getDiscuss and getUsers return the results, and both are null before parsing.
 */
package com.syrorix.im.net.protocal;

import com.syrorix.im.entity.LTDiscuss;
import com.syrorix.im.entity.LTDiscussUser;
import com.syrorix.im.net.LTResponsePacket;
import com.syrorix.im.pinyin.LTPinyinUtil;
import com.syrorix.im.util.LTNumberUtils;
import com.syrorix.im.util.LTStringUtils;
import com.syrorix.im.util.LTTimeUtil;
import com.syrorix.im.util.LTUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * 功能: 同步讨论组内人员
 */
public class LTSyncDiscussResponse extends LTResponsePacket {

    private LTDiscuss discuss;
    private List<LTDiscussUser> users;

    public LTSyncDiscussResponse(Element element) {
        super(element);
    }

    @Override
    protected void parseData() {
        List<Element> childElms = mElement.elements();//这是<message>标签下一层的所有节点标签。
        Element childElement = childElms.get(0);//这是<discuss>标签
        discuss = new LTDiscuss();
        discuss.discussId = childElement.attributeValue("id");
        discuss.name = childElement.attributeValue("name");
        discuss.creator = LTUtil.convertToExtraId(childElement.attributeValue("creator"));
        String time = childElement.attributeValue("time");
        // The time is parsed only when present and non-empty, so a missing attribute leaves the
        // LTDiscuss default in place.
        if (!LTStringUtils.isEmpty(time)) {
            discuss.time = LTTimeUtil.parse(time, "yyyy-MM-dd HH:mm:ss");
        }
        String[] pinyins = LTPinyinUtil.getPinyin(discuss.name);
        discuss.fp = pinyins[0];
        discuss.np = pinyins[1];
        discuss.afp = pinyins[2];
        String version = childElement.attributeValue("version");
        discuss.version = LTNumberUtils.convertToint(version,0);
        // Set to 2 on every group parsed here; LTSyncAllDiscussResponse does not set syncState.
        discuss.syncState = 2;

        Iterator<Element> it = childElement.elementIterator("item");
        users = new ArrayList<>();
        while (it.hasNext()) {
            Element item = it.next();
            LTDiscussUser user = new LTDiscussUser();
            user.uid = LTUtil.convertToExtraId(item.attributeValue("id"));
            user.name = item.attributeValue("name");
            String johnTime = item.attributeValue("time");
            if (!LTStringUtils.isEmpty(johnTime)) {
                user.johnTime = LTTimeUtil.parse(johnTime, "yyyy-MM-dd HH:mm:ss");
            }
            // The added and cardname attributes fill whoAdd and nickName. The member's pinyin
            // comes from name, not from the card name.
            user.whoAdd = LTUtil.convertToExtraId(item.attributeValue("added"));
            user.nickName = item.attributeValue("cardname");
            String[] pinyin = LTPinyinUtil.getPinyin(user.name);
            user.fp = pinyin[0];
            user.np = pinyin[1];
            user.afp = pinyin[2];
            users.add(user);
        }
    }

    /**
     * Members in the order their item elements appear.
     */
    public List<LTDiscussUser> getUsers() {
        return users;
    }

    public LTDiscuss getDiscuss() {
        return discuss;
    }
}
