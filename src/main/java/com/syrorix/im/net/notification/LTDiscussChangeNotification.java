/*
 * Turns a discusschange notification element into one LTDiscuss plus a list of LTDiscussUser
 * members. parseData first reads the group's id, name, creator, time and version attributes, then
 * turns each item child into a member. It also derives three pinyin forms from every name for
 * later sorting or searching. getDiscuss and getUsers return what the most recent parseData call
 * built.
 */
package com.syrorix.im.net.notification;

import com.syrorix.im.entity.LTDiscuss;
import com.syrorix.im.entity.LTDiscussUser;
import com.syrorix.im.net.LTNotificationPacket;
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
 * <message type="notify" module="MID_DISCUSS" from="yonghu@domain/resource" to="yonghu@domain">
 * <discusschange id="1" name="dname" creator="user@domain/resource" time="2013-7-1 11:22:45">
 * <item id="member@domain" name="mname" time="2013-7-1 22:56:15" added="user@domain"/>
 * </discusschange>
 * </message>
 */
public class LTDiscussChangeNotification extends LTNotificationPacket {
    private LTDiscuss discuss;
    private List<LTDiscussUser> users;

    public LTDiscussChangeNotification(Element element) {
        super(element);
    }

    @Override
    public void parseData() {
        discuss = new LTDiscuss();
        discuss.discussId = mElement.attributeValue("id");
        discuss.name = mElement.attributeValue("name");
        discuss.creator = LTUtil.convertToExtraId(mElement.attributeValue("creator"));
        String time = mElement.attributeValue("time");
        if (!LTStringUtils.isEmpty(time)) {
            // Time is parsed only when present; an absent or empty attribute leaves discuss.time
            // as the constructor set it.
            discuss.time = LTTimeUtil.parse(time, "yyyy-MM-dd HH:mm:ss");
        }

        // getPinyin returns an array read by position: index 0 goes to fp, 1 to np and 2 to afp,
        // and each member below uses the same order.
        String[] pinyin = LTPinyinUtil.getPinyin(discuss.name);
        discuss.fp = pinyin[0];
        discuss.np = pinyin[1];
        discuss.afp = pinyin[2];

        String version = mElement.attributeValue("version");
        // The second argument, 0, is the fallback handed to the converter for an absent or
        // unusable version string.
        discuss.version = LTNumberUtils.convertToint(version, 0);
        discuss.syncState = 2;

        Iterator<Element> iterator = mElement.elementIterator("item");
        // The list is recreated on every parse, so a notification with no item children yields an
        // empty list rather than a stale one.
        users = new ArrayList<>();
        while (iterator.hasNext()) {
            Element next = iterator.next();
            LTDiscussUser u = new LTDiscussUser();
            // Member ids and the adder id go through convertToExtraId, the same conversion applied
            // to the creator above.
            u.uid = LTUtil.convertToExtraId(next.attributeValue("id"));
            u.name = next.attributeValue("name");

            String tvalue = next.attributeValue("time");
            if (!LTStringUtils.isEmpty(tvalue)) {
                u.johnTime = LTTimeUtil.parse(tvalue, "yyyy-MM-dd HH:mm:ss");
            }
            u.whoAdd = LTUtil.convertToExtraId(next.attributeValue("added"));
            // name and cardname stay separate: name feeds the pinyin fields, while cardname is
            // stored in nickName unchanged.
            u.nickName = next.attributeValue("cardname");

            pinyin = LTPinyinUtil.getPinyin(u.name);
            u.fp = pinyin[0];
            u.np = pinyin[1];
            u.afp = pinyin[2];

            users.add(u);
        }
    }

    public List<LTDiscussUser> getUsers() {
        return users;
    }

    public LTDiscuss getDiscuss() {
        return discuss;
    }
}
