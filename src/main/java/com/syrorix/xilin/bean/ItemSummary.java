/*
 * Plain mutable holder for a label, a description, a count and a limit; setters store values as
 * given, with no check that count stays within limit.
 */
package com.syrorix.xilin.bean;

public class ItemSummary {
    /**
     * These fields are package-private, so classes in this package can bypass the accessors.
     */
    String label,description;
    int count;
    int limit;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
