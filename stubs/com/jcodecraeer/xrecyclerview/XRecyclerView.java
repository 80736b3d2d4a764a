// Stands in for XRecyclerView (com.jcodecraeer:xrecyclerview, served by no registry): a RecyclerView with
// pull-to-refresh at the top, header views, and load-more when scrolled to the end. Written from the app's calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the app's adapter so position 0 is the refresh header, then one position per added header
 * view, then the app's items, then a load-more footer that stays GONE until a load starts or
 * setNoMore(true); with two header views and five items the wrapper reports 1 + 2 + 5 + 1 = 9
 * positions and item 0 sits at position 3. A pull at the top moves the header by a third of the
 * finger's travel. An idle scroll that shows the last app item calls onLoadMore once, and no
 * further load starts until loadMoreComplete, setNoMore or reset clears the loading flag.
 */
public class XRecyclerView extends RecyclerView {
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = -5001;
    private static final int TYPE_FOOTER = -5002;
    private static final int TYPE_HEADER_BASE = -6000;
    private static final float DRAG_RATE = 3;

    private ArrowRefreshHeader mRefreshHeader;
    private final List<View> mHeaderViews = new ArrayList<>();
    private LinearLayout mFootView;
    private ProgressBar mFootProgress;
    private TextView mFootText;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private int mRefreshProgressStyle;
    private LoadingListener mLoadingListener;
    private WrapAdapter mWrapAdapter;
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new ArrowRefreshHeader(context);
        float density = getResources().getDisplayMetrics().density;
        mFootView = new LinearLayout(context);
        mFootView.setGravity(Gravity.CENTER);
        mFootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        mFootProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFootView.addView(mFootProgress);
        mFootText = new TextView(context);
        mFootText.setTextColor(0xff888888);
        mFootText.setPadding((int) (10 * density), 0, 0, 0);
        mFootView.addView(mFootText);
        mFootView.setVisibility(View.GONE);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            mFootView.setVisibility(View.GONE);
        }
    }

    public void setRefreshHeader(ArrowRefreshHeader refreshHeader) {
        mRefreshHeader = refreshHeader;
        if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
    }

    /** Kept for the caller; the header's progress circle is the platform's small spinner whatever the style. */
    public void setRefreshProgressStyle(int style) {
        mRefreshProgressStyle = style;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        if (noMore && loadingMoreEnabled) {
            mFootProgress.setVisibility(View.GONE);
            mFootText.setText("没有更多了");
            mFootView.setVisibility(View.VISIBLE);
        } else {
            mFootView.setVisibility(View.GONE);
        }
    }

    /** Shows the refresh header and asks the listener for fresh data. */
    public void refresh() {
        if (pullRefreshEnabled && mLoadingListener != null) {
            mRefreshHeader.setState(ArrowRefreshHeader.STATE_REFRESHING);
            mLoadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        if (!isNoMore) mFootView.setVisibility(View.GONE);
    }

    public void reset() {
        setNoMore(false);
        loadMoreComplete();
        refreshComplete();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled || isNoMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) return;
        int lastVisible;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisible = last[0];
            for (int p : last) lastVisible = Math.max(lastVisible, p);
        } else {
            return;
        }
        // The footer is the last position and takes no room until it shows, so the last item of the app counts.
        if (layoutManager.getChildCount() > 0 && lastVisible >= layoutManager.getItemCount() - 2
                && layoutManager.getItemCount() > layoutManager.getChildCount()
                && mRefreshHeader.getState() != ArrowRefreshHeader.STATE_REFRESHING) {
            isLoadingData = true;
            mFootProgress.setVisibility(View.VISIBLE);
            mFootText.setText("正在加载...");
            mFootView.setVisibility(View.VISIBLE);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) mLastY = e.getRawY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (pullRefreshEnabled && isOnTop()) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0 && mRefreshHeader.getState() < ArrowRefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (pullRefreshEnabled && isOnTop() && mRefreshHeader.releaseAction() && mLoadingListener != null) {
                    mLoadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /** The list is at its top when the refresh header (always position 0) is laid out at the top edge. */
    private boolean isOnTop() {
        return mRefreshHeader.getParent() == this && mRefreshHeader.getTop() >= getPaddingTop();
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Puts the refresh header and the header views before the app's items and the load-more footer after them. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        int offset() {
            return 1 + mHeaderViews.size();
        }

        boolean isSpecial(int position) {
            return position < offset() || position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return offset() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            if (position < offset()) return TYPE_HEADER_BASE - (position - 1);
            if (position == getItemCount() - 1) return TYPE_FOOTER;
            return adapter.getItemViewType(position - offset());
        }

        @Override
        public long getItemId(int position) {
            if (isSpecial(position)) return NO_ID;
            return adapter.getItemId(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) return new SimpleViewHolder(detach(mRefreshHeader));
            if (viewType == TYPE_FOOTER) return new SimpleViewHolder(detach(mFootView));
            if (viewType <= TYPE_HEADER_BASE && viewType > TYPE_HEADER_BASE - mHeaderViews.size()) {
                return new SimpleViewHolder(detach(mHeaderViews.get(TYPE_HEADER_BASE - viewType)));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        private View detach(View view) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            return view;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isSpecial(position)) adapter.onBindViewHolder(holder, position - offset());
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isSpecial(position)) adapter.onBindViewHolder(holder, position - offset(), payloads);
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isSpecial(position) ? grid.getSpanCount() : inner.getSpanSize(position - offset());
                    }
                });
            }
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (holder instanceof SimpleViewHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                return;
            }
            adapter.onViewAttachedToWindow(holder);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) adapter.onViewDetachedFromWindow(holder);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) adapter.onViewRecycled(holder);
        }
    }
}
