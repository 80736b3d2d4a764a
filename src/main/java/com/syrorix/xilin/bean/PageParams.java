/*
 * Abstract HTTP text response handler that also carries a page index and page size. Both setters
 * return this so calls can be chained, and both values start at 0.
 */
package com.syrorix.xilin.bean;

import com.loopj.android.http.TextHttpResponseHandler;

public abstract class PageParams extends TextHttpResponseHandler {

    public int getPageIndex() {
        return pageIndex;
    }

    public PageParams setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public PageParams setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    int pageIndex;
    int pageSize;
}
