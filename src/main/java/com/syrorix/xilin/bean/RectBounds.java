/*
 * Holds a label and the four edges of a rectangle as ints. Left and top have no setters, but since
 * the fields are package-private they can be assigned from this package.
 */
package com.syrorix.xilin.bean;

public class RectBounds {
    String label;
    int left;
    int top;
    int right;
    int bottom;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
