/*
 * A LinearLayout that scrolls its own content with touch drags, offering each drag to a nested
 * scrolling parent first. onMeasure records the height the parent allows as baseHeight and then
 * measures the content at full height, and scrollTo limits scrolling to the difference between the
 * two. onTouchEvent turns finger movement into deltas, passes them to dispatchNestedPreScroll and
 * scrolls by whatever the parent leaves. The NestedScrollingChild methods all forward to one
 * helper created on first use.
 */
package com.syrorix.xilin.customview;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyNestedScrollChild extends LinearLayout implements NestedScrollingChild {

    private NestedScrollingChildHelper scrollingChildHelper;
    /**
     * Scratch arrays reused on every move event; the helper writes the parent's consumed distance
     * and the window shift into them.
     */
    private final int[] offsetInWindow = new int[2];
    private final int[] consumed = new int[2];
    /**
     * The visible height the parent allows, taken from the first measure pass.
     */
    private int baseHeight;
    private int lastTouchY;

    public MyNestedScrollChild(Context context) {
        super(context);
    }

    public MyNestedScrollChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        baseHeight = getMeasuredHeight();//被决定的
        // The second pass has no height limit, so the measured height becomes the full content
        // height. For example, a baseHeight of 500 and content of 1200 leave 700px to scroll.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so that this view's own scrolling does not distort the
                // deltas.
                lastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int newTouchY = (int) event.getRawY();
                int deltaY = newTouchY - lastTouchY;
                lastTouchY = newTouchY;
                // A positive deltaY means the finger moved down. If a parent takes part, its share
                // is removed first: a finger moving down 30 with 20 consumed leaves scrollBy(0,
                // -10).
                if (startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL) && dispatchNestedPreScroll(0, deltaY, consumed, offsetInWindow)) {
                    deltaY -= consumed[1];
                    if (deltaY != 0) {
                        scrollBy(0, -deltaY);
                    }
                } else {
                    // With no cooperating parent, the whole drag scrolls this view.
                    scrollBy(0, -deltaY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy also ends up here, so every scroll stays between 0 and the content height minus
        // baseHeight. If the content is shorter than baseHeight the limit is negative, and the y <
        // 0 check then pins y to 0.
        int maxScrollY = getMeasuredHeight() - baseHeight;
        if (y > maxScrollY) y = maxScrollY;
        if (y < 0) y = 0;
        super.scrollTo(x, y);
    }

    private NestedScrollingChildHelper getScrollingChildHelper() {
        // Created on first use, with nested scrolling switched on, because the constructors do not
        // create it.
        if (scrollingChildHelper == null) {
            scrollingChildHelper = new NestedScrollingChildHelper(this);
            scrollingChildHelper.setNestedScrollingEnabled(true);
        }
        return scrollingChildHelper;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        getScrollingChildHelper().setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return getScrollingChildHelper().isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return getScrollingChildHelper().startNestedScroll(axes);
    }


    @Override
    public void stopNestedScroll() {
        getScrollingChildHelper().stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return getScrollingChildHelper().hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return getScrollingChildHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return getScrollingChildHelper().dispatchNestedPreFling(velocityX, velocityY);
    }
}
