/*
 * Mutable holder for a count, an enabled flag and a label, which start as 0, false and null.
 */
package com.syrorix.xilin.bean;

public class StatusHolder {

    int count;
    boolean enabled;
    String label;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
