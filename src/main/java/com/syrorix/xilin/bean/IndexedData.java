/*
 * Pairs an int index with an arbitrary object; both are settable and start as 0 and null.
 */
package com.syrorix.xilin.bean;

public class IndexedData {
    int index;
    Object data;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
