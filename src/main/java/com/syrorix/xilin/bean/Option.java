/*
 * Mutable holder for one option with a title, a value, enabled and visible flags, and a type that
 * starts at 1.
 */
package com.syrorix.xilin.bean;

public class Option {

    public String title;
    public String value;
    public boolean enabled;
    public boolean visible;
    /**
     * Starts at 1 under both constructors; only setType changes it.
     */
    public int type = 1;

    public Option(String t, String v, boolean e, boolean visible) {
        this.title = t;
        this.value = v;
        this.enabled = e;
        this.visible = visible;
    }

    /**
     * Leaves title and value null and both flags false.
     */
    public Option() {
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setType(int type) {
        this.type = type;
    }
}
