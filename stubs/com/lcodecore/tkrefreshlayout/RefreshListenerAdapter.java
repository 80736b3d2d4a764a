// Stands in for TwinklingRefreshLayout's RefreshListenerAdapter (com.lcodecore:twinklingrefreshlayout, served by no
// registry): the callbacks the app overrides; every one does nothing by default.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }

    public void onFinishLoadMore() {
    }
}
