package com.syrorix.im.net;

import org.a.k;

/**
 * 通知包的基类
 */

public abstract class LTNotificationPacket {

    protected k mElement;


    /**
     * parseData() runs inside this constructor, before any subclass field initializers.
     */
    public LTNotificationPacket(k element) {
        this.mElement = element;
        parseData();
    }

    public abstract void parseData();


}
