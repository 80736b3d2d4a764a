package com.syrorix.im.net.protocal;

import com.syrorix.im.entity.LTGroup;
import com.syrorix.im.net.LTResponsePacket;
import com.syrorix.im.util.LTNumberUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.a.k;

/**
 * 功能: 同步所有群返回接收类
 */
public class LTSyncAllGroupResponse extends LTResponsePacket {

    private List<LTGroup> groups;

    public LTSyncAllGroupResponse(k element) {
        super(element);
    }

    @Override
    protected void parseData() {
        List<k> childElms = mElement.k();//这是<message>标签下一层的所有节点标签。
        // Only the first child under <message> is taken as <group>. An empty <message> makes
        // get(0) throw.
        k childElement = childElms.get(0);//这是<group>标签
        Iterator<k> it = childElement.j("item");
        groups = new ArrayList<>();
        while (it.hasNext()) {
            k item = it.next();
            LTGroup group = new LTGroup();
            group.groupId = item.g("id");
            group.name = item.g("name");
            // index and version fall back to 0 when they cannot be converted.
            group.index = LTNumberUtils.convertToint(item.g("index"),0);
            group.description = item.g("desc");
            group.version = LTNumberUtils.convertToint(item.g("version"),0);
            //有些返回数据没有logo_version标签
            k logoLabel = item.h("logo_version");
            // logo_version and annt are optional. When they are absent, logoVersion and annt keep
            // the defaults of a new LTGroup.
            if (logoLabel != null)
                group.logoVersion = LTNumberUtils.convertToint(logoLabel.g(), 0);
            //有些返回数据没有annt标签
            k anntLabel = item.h("annt");
            if (anntLabel != null)
                group.annt = anntLabel.g();
            groups.add(group);
        }
    }
}
