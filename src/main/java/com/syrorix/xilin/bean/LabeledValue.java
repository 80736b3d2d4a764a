/*
 * Holds a display name, a string value and an int level. Name and value have setters; level is set
 * only by the three-argument constructor and is 0 with the empty one.
 */
package com.syrorix.xilin.bean;

public class LabeledValue {
    String name;
    String value;
    int level;

    public LabeledValue() {
    }

    public LabeledValue(String name, String value, int level) {
        this.name = name;
        this.value = value;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
