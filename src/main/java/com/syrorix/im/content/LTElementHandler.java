/*
 * Base for dom4j element handlers that pass parsed protocol elements to one delegate, set through
 * setElementDelegate and read by subclasses when an element ends.
 */
package com.syrorix.im.content;

import org.dom4j.Element;
import org.dom4j.ElementHandler;

public abstract class LTElementHandler implements ElementHandler
{
    protected static final String XML_ROOT_TAG = "session";

    /**
     * The %s takes the encoding name; the string opens the session root element without closing
     * it.
     */
    public static final String XML_ROOT_BEGIN = "<?xml version='1.0' encoding='%s' ?><session>";
    /**
     * Null until set; the subclass shown checks it before every callback.
     */
    private LTElementDelegate delegate;

    public void setElementDelegate(LTElementDelegate delegate)
    {
        this.delegate = delegate;
    }

    public LTElementDelegate getElementDelegate()
    {
        return delegate;
    }

    public interface LTElementDelegate
    {
        /**
         * Element 心跳回调
         *
         * @param type type
         */
        void onHeartBeat(LTHBType type);

        /**
         * Element 接受响应回调
         *
         * @param element element
         */
        void onResponse(Element element);

        /**
         * Element 接受通知回调
         *
         * @param element element
         */
        void onNotification(Element element);

        /**
         * Element 最后数据回调
         */
        void onLastReceiveData();
    }
}
