// Stands in for scrollablelayoutlib's ScrollableLayout (com.github.cpoopc:scrollablelayoutlib, served by no registry):
// a vertical layout whose first child is a header that scrolls away before the inner list of the current page
// scrolls, and comes back only once that list is at its top. Written from the app's calls.
package com.cpoopc.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final int mTouchSlop;
    private int maxY;
    private float mDownX, mDownY, mLastY;
    private boolean mVerticalDrag;
    private boolean mTakenOver;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    /** True when a pull-to-refresh may start: the header is fully shown and the inner list is at its top. */
    public boolean canPtr() {
        return getScrollY() == 0 && mHelper.isTop();
    }

    public boolean isHeadTop() {
        return getScrollY() == 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        if (head != null && head.getVisibility() != GONE) {
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = head.getMeasuredHeight();
        } else {
            maxY = 0;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(maxY, y)));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = ev.getY();
                mVerticalDrag = false;
                mTakenOver = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = mLastY - ev.getY();
                mLastY = ev.getY();
                if (!mVerticalDrag && Math.abs(ev.getY() - mDownY) > mTouchSlop
                        && Math.abs(ev.getY() - mDownY) > Math.abs(ev.getX() - mDownX)) {
                    mVerticalDrag = true;
                }
                if (mVerticalDrag && (mTakenOver || (dy > 0 && getScrollY() < maxY) || (dy < 0 && getScrollY() > 0 && mHelper.isTop()))) {
                    if (!mTakenOver) {
                        mTakenOver = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    scrollBy(0, (int) dy);
                    return true;
                }
                break;
            }
            // Release stops the header where the finger left it, with no fling; the library's
            // layout keeps scrolling the header with the finger's velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTakenOver) {
                    mTakenOver = false;
                    return true;
                }
                break;
            default:
        }
        return super.dispatchTouchEvent(ev);
    }
}
