/*
 * Event that carries a code passed to BaseEvent together with one text string.
 */
package com.syrorix.xilin.bean;

public class TextEvent extends BaseEvent {
    String text;

    public TextEvent(int what, String text) {
        super(what);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
