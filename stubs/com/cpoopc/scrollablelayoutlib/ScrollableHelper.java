// Stands in for scrollablelayoutlib's ScrollableHelper (com.github.cpoopc:scrollablelayoutlib, served by no registry):
// knows the inner scrolling view of the page shown and whether it is scrolled to its top.
package com.cpoopc.scrollablelayoutlib;

import android.view.View;
import android.widget.AbsListView;

public class ScrollableHelper {
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentScrollableContainer = container;
    }

    private View getScrollableView() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }

    /** True when the inner view cannot scroll further up (or there is none). */
    public boolean isTop() {
        View view = getScrollableView();
        if (view == null) return true;
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            if (list.getChildCount() == 0) return true;
            return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        return !view.canScrollVertically(-1);
    }
}
