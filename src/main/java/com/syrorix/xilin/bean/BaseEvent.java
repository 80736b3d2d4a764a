package com.syrorix.xilin.bean;

/**
 * Base of the typed list items (text, reply, option and service events). The value is the item
 * type the detail adapters switch on.
 */
public class BaseEvent extends IntValue {
    public BaseEvent(int type) {
        super(type);
    }
}
