// Stands in for nukc LoadMoreWrapper (com.github.nukc:LoadMoreWrapper, served by no registry): the builder that wraps
// a RecyclerView adapter in a LoadMoreAdapter and installs it. Written from the app's calls.
package com.github.nukc.LoadMoreWrapper;

import android.support.v7.widget.RecyclerView;

public class LoadMoreWrapper {
    private final LoadMoreAdapter mLoadMoreAdapter;

    private LoadMoreWrapper(RecyclerView.Adapter adapter) {
        mLoadMoreAdapter = new LoadMoreAdapter(adapter);
    }

    public static LoadMoreWrapper with(RecyclerView.Adapter adapter) {
        return new LoadMoreWrapper(adapter);
    }

    public LoadMoreWrapper setShowNoMoreEnabled(boolean enabled) {
        mLoadMoreAdapter.setShowNoMoreEnabled(enabled);
        return this;
    }

    public LoadMoreWrapper setListener(LoadMoreAdapter.OnLoadMoreListener listener) {
        mLoadMoreAdapter.setLoadMoreListener(listener);
        return this;
    }

    public LoadMoreAdapter into(RecyclerView recyclerView) {
        recyclerView.setAdapter(mLoadMoreAdapter);
        return mLoadMoreAdapter;
    }
}
