package com.syrorix.xilin.bean;

import com.loopj.android.http.TextHttpResponseHandler;

/**
 * A text response handler that remembers which page (or upload slot) it was sent for and the
 * size of that page, so a callback can tell where its result belongs. The setters return the
 * handler so it can be tagged where it is created.
 */
public abstract class PageResponseHandler extends TextHttpResponseHandler {
    private int pageIndex;
    private int pageSize;

    public int getPageIndex() {
        return pageIndex;
    }

    public PageResponseHandler setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public PageResponseHandler setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
