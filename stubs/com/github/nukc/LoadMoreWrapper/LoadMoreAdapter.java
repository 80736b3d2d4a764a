// Stands in for nukc LoadMoreWrapper's LoadMoreAdapter (com.github.nukc:LoadMoreWrapper, served by no registry): adds a
// footer after the wrapped adapter's items; when the list is scrolled to that footer it shows a spinner and asks the
// listener for more, until the listener turns loading off through Enabled (then "no more" shows, if enabled).
package com.github.nukc.LoadMoreWrapper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnLoadMoreListener {
        void onLoadMore(Enabled enabled);
    }

    /** Handed to the listener; turning it off ends loading more for this list. */
    public class Enabled {
        public void setLoadMoreEnabled(boolean enabled) {
            LoadMoreAdapter.this.setLoadMoreEnabled(enabled);
        }
    }

    private static final int TYPE_FOOTER = -4001;

    private final RecyclerView.Adapter mAdapter;
    private final Enabled mEnabled = new Enabled();
    private OnLoadMoreListener mListener;
    private boolean mLoadMoreEnabled = true;
    private boolean mShowNoMoreEnabled;
    private boolean mIsLoading;
    private ProgressBar mProgress;
    private TextView mText;
    private View mFooter;

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 || dx > 0) checkLoadMore(recyclerView);
        }
    };

    @SuppressWarnings("unchecked")
    public LoadMoreAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mIsLoading = false;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mIsLoading = false;
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    public void setShowNoMoreEnabled(boolean enabled) {
        mShowNoMoreEnabled = enabled;
        updateFooter();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        mIsLoading = false;
        updateFooter();
    }

    public boolean getLoadMoreEnabled() {
        return mLoadMoreEnabled;
    }

    private void checkLoadMore(RecyclerView recyclerView) {
        if (!mLoadMoreEnabled || mIsLoading || mListener == null) return;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) return;
        if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= getItemCount() - 1) {
            mIsLoading = true;
            updateFooter();
            mListener.onLoadMore(mEnabled);
        }
    }

    private void updateFooter() {
        if (mFooter == null) return;
        if (mLoadMoreEnabled) {
            mProgress.setVisibility(mIsLoading ? View.VISIBLE : View.GONE);
            mText.setText(mIsLoading ? "正在加载…" : "");
            mFooter.setVisibility(mIsLoading ? View.VISIBLE : View.INVISIBLE);
        } else {
            mProgress.setVisibility(View.GONE);
            mText.setText("没有更多了");
            mFooter.setVisibility(mShowNoMoreEnabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == mAdapter.getItemCount()) return TYPE_FOOTER;
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        if (position == mAdapter.getItemCount()) return RecyclerView.NO_ID;
        return mAdapter.getItemId(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) return mAdapter.onCreateViewHolder(parent, viewType);
        float density = parent.getResources().getDisplayMetrics().density;
        LinearLayout footer = new LinearLayout(parent.getContext());
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        mProgress = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleSmall);
        footer.addView(mProgress);
        mText = new TextView(parent.getContext());
        mText.setTextColor(0xff888888);
        mText.setPadding((int) (8 * density), 0, 0, 0);
        footer.addView(mText);
        mFooter = footer;
        updateFooter();
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_FOOTER) {
            updateFooter();
            return;
        }
        mAdapter.onBindViewHolder(holder, position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder.getItemViewType() == TYPE_FOOTER) {
            updateFooter();
            return;
        }
        mAdapter.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(mOnScrollListener);
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(mOnScrollListener);
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() != TYPE_FOOTER) mAdapter.onViewRecycled(holder);
    }
}
