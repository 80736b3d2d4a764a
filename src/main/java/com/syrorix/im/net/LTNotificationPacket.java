/*
 * Wraps a dom4j element and has subclasses parse it inside the constructor, before their own field
 * initializers run.
 */
package com.syrorix.im.net;

import org.dom4j.Element;

/**
 * 通知包的基类
 */

public abstract class LTNotificationPacket {

    protected Element mElement;


    public LTNotificationPacket(Element element) {
        this.mElement = element;
        parseData();
    }

    public abstract void parseData();


}
