package com.syrorix.im.content;

import com.syrorix.im.util.LTLogUtil;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public class LTDefaultElementHandler extends LTElementHandler
{
    private static final String TAG = "LTDefaultElementHandler";
    /**
     * XML 协议中 session/message 节点路径
     */
    private final String XML_PATH_MESSAGE = "/session/message";

    public LTDefaultElementHandler()
    {
    }

    @Override
    public void onStart(ElementPath elementPath)
    {
    }

    @Override
    public void onEnd(ElementPath elementPath)
    {
        // Fires for every ended element before the size() check and path matching, so it also runs
        // for elements that are then ignored.
        if (getElementDelegate() != null)
            getElementDelegate().onLastReceiveData();

        String curPath = elementPath.getPath();

        if (elementPath.size() != 2) {
            // 状态不为 2 时不处理
            return;
        }

        LTLogUtil.i(TAG, "ElementPath：%s", curPath);

        // A response is dispatched only when it has both type and seq. A notification needs only
        // type. Other types are dropped without a log.
        if (curPath.equals(XML_PATH_MESSAGE)) {
            Element root = elementPath.getCurrent();
            if (getElementDelegate() != null) {
                String msgType = root.attributeValue("type");

                if (msgType == null) {
                    // 如果消息没有类型，忽略
                    return;
                }

                if (msgType.equals("response")) {
                    // 是 response 类型消息

                    String seq = root.attributeValue("seq");
                    if (seq == null) {
                        // 如果消息没有序号，忽略
                        return;
                    }
                    if (getElementDelegate() != null)
                        getElementDelegate().onResponse(root);
                }
                else if (msgType.equals("notification")) {
                    // 是 notification 类型消息
                    if (getElementDelegate() != null)
                        getElementDelegate().onNotification(root);
                }
            }
        }
        else if (curPath.equals("/session/hbres")) {
            // 是上行心跳
            if (getElementDelegate() != null) {
                getElementDelegate().onHeartBeat(LTHBType.TYPE_UP);
            }
        }
        else if (curPath.equals("/session/hb")) {
            // 是下行心跳
            if (getElementDelegate() != null) {
                getElementDelegate().onHeartBeat(LTHBType.TYPE_DOWN);
            }
        }
        else {
            LTLogUtil.i(TAG, "onElementPath() 不是 message 也不是 heartbeat");
        }
        // Reached only when size() was 2 and no early return fired, so a message without type or a
        // response without seq skips this call.
        elementPath.getCurrent().detach();
    }
}
