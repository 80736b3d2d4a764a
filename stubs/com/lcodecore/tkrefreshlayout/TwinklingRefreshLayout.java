// Stands in for TwinklingRefreshLayout (com.lcodecore:twinklingrefreshlayout, served by no registry): wraps one content
// view (the first child from XML) with a header pulled down at the top to refresh and a footer pulled up at the end,
// or reached by scrolling when auto load-more is on, to load more. Written from the app's calls.
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

/**
 * The library's TwinklingRefreshLayout is a RelativeLayout. This stub is a vertical LinearLayout
 * instead: it stacks a header container, the content and a footer container, and shows a pull by
 * resizing those containers rather than by moving the content.
 */
public class TwinklingRefreshLayout extends LinearLayout {
    private final FrameLayout mHeadLayout;
    private final FrameLayout mBottomLayout;
    private View mChildView;
    private IHeaderView mHeaderView;
    private IBottomView mBottomView;
    private RefreshListenerAdapter refreshListener;

    private final int mHeadHeight;
    private final int mMaxHeadHeight;
    private final int mBottomHeight;
    private final int mMaxBottomHeight;
    private final int mTouchSlop;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableOverScroll = true;
    private boolean overScrollTopShow = true;
    private boolean autoLoadMore;
    private boolean isRefreshing;
    private boolean isLoadingMore;

    private float mTouchY;
    private boolean pullingDown;
    private boolean pullingUp;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        mHeadHeight = (int) (80 * density);
        mMaxHeadHeight = (int) (120 * density);
        mBottomHeight = (int) (60 * density);
        mMaxBottomHeight = (int) (120 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeadLayout = new FrameLayout(context);
        addView(mHeadLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mBottomLayout = new FrameLayout(context);
        addView(mBottomLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setHeaderView(new SinaRefreshView(context));
        setBottomView(new LoadingView(context));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content came from XML after the header and footer: it takes the space between them.
        removeView(mBottomLayout);
        addView(mBottomLayout);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeadLayout && child != mBottomLayout) {
                mChildView = child;
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
                child.setLayoutParams(lp);
                break;
            }
        }
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (autoLoadMore && enableLoadmore && !isLoadingMore && !isRefreshing && mChildView != null
                        && mChildView.canScrollVertically(-1) && !mChildView.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    public void setHeaderView(IHeaderView headerView) {
        if (headerView == null) return;
        mHeadLayout.removeAllViews();
        mHeaderView = headerView;
        mHeadLayout.addView(headerView.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeadHeight, android.view.Gravity.BOTTOM));
    }

    public void setBottomView(IBottomView bottomView) {
        if (bottomView == null) return;
        mBottomLayout.removeAllViews();
        mBottomView = bottomView;
        mBottomLayout.addView(bottomView.getView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBottomHeight, android.view.Gravity.TOP));
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    /** Kept for the callers; this layout draws no over-scroll bounce, so the flag has no visible effect. */
    public void setEnableOverScroll(boolean enableOverScroll) {
        this.enableOverScroll = enableOverScroll;
    }

    /** Kept for the callers; this layout draws no over-scroll bounce, so the flag has no visible effect. */
    public void setOverScrollTopShow(boolean overScrollTopShow) {
        this.overScrollTopShow = overScrollTopShow;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Opens the header and calls onRefresh, as a pull would. */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (isRefreshing || isLoadingMore) return;
                isRefreshing = true;
                animateHeight(mHeadLayout, mHeadHeight);
                if (mHeaderView != null) mHeaderView.startAnim();
                if (refreshListener != null) refreshListener.onRefresh(TwinklingRefreshLayout.this);
            }
        });
    }

    public void finishRefreshing() {
        if (!isRefreshing && heightOf(mHeadLayout) == 0) return;
        isRefreshing = false;
        if (mHeaderView != null) mHeaderView.onFinish();
        animateHeight(mHeadLayout, 0);
        if (mHeaderView != null) mHeaderView.reset();
        if (refreshListener != null) refreshListener.onFinishRefresh();
    }

    public void finishLoadmore() {
        if (!isLoadingMore && heightOf(mBottomLayout) == 0) return;
        isLoadingMore = false;
        if (mBottomView != null) mBottomView.onFinish();
        animateHeight(mBottomLayout, 0);
        if (mBottomView != null) mBottomView.reset();
        if (refreshListener != null) refreshListener.onFinishLoadMore();
    }

    private void startLoadMore() {
        isLoadingMore = true;
        animateHeight(mBottomLayout, mBottomHeight);
        if (mBottomView != null) mBottomView.startAnim();
        if (refreshListener != null) refreshListener.onLoadMore(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                pullingDown = false;
                pullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing || isLoadingMore || mChildView == null) break;
                float dy = ev.getY() - mTouchY;
                if (dy > mTouchSlop && enableRefresh && !mChildView.canScrollVertically(-1)) {
                    pullingDown = true;
                    mTouchY = ev.getY();
                    return true;
                }
                if (dy < -mTouchSlop && enableLoadmore && !mChildView.canScrollVertically(1)) {
                    pullingUp = true;
                    mTouchY = ev.getY();
                    return true;
                }
                break;
            default:
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return pullingDown || pullingUp;
            case MotionEvent.ACTION_MOVE: {
                float dy = (ev.getY() - mTouchY) / 2;
                if (pullingDown) {
                    int h = (int) Math.max(0, Math.min(mMaxHeadHeight, dy));
                    setHeight(mHeadLayout, h);
                    if (mHeaderView != null) mHeaderView.onPullingDown((float) h / mHeadHeight);
                } else if (pullingUp) {
                    int h = (int) Math.max(0, Math.min(mMaxBottomHeight, -dy));
                    setHeight(mBottomLayout, h);
                    if (mBottomView != null) mBottomView.onPullingUp((float) h / mBottomHeight);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullingDown) {
                    pullingDown = false;
                    if (heightOf(mHeadLayout) >= mHeadHeight) {
                        isRefreshing = true;
                        animateHeight(mHeadLayout, mHeadHeight);
                        if (mHeaderView != null) mHeaderView.startAnim();
                        if (refreshListener != null) refreshListener.onRefresh(this);
                    } else {
                        animateHeight(mHeadLayout, 0);
                        if (mHeaderView != null) mHeaderView.reset();
                    }
                } else if (pullingUp) {
                    pullingUp = false;
                    if (heightOf(mBottomLayout) >= mBottomHeight) {
                        startLoadMore();
                    } else {
                        animateHeight(mBottomLayout, 0);
                        if (mBottomView != null) mBottomView.reset();
                    }
                }
                return true;
            default:
        }
        return super.onTouchEvent(ev);
    }

    private static int heightOf(View view) {
        return view.getLayoutParams().height;
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    private static void animateHeight(final View view, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(heightOf(view), to);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight(view, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
