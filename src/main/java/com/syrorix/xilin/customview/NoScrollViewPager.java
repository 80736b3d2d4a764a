/*
 * A ViewPager whose swipe paging can be switched off with setNoScroll, and whose
 * setCurrentItem(int) always jumps without animation.
 */
package com.syrorix.xilin.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {
    private boolean scrollDisabled = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setNoScroll(boolean noScrollFlag){
        scrollDisabled = noScrollFlag;
    }

    public void scrollTo(int x,int y){
        super.scrollTo(x,y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While swiping is disabled, both touch methods return false, so the pager neither
        // intercepts nor handles drags and touches go to its children.
        return this.scrollDisabled ? false : super.onTouchEvent(event);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        return this.scrollDisabled ?false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item){
        // Forces smoothScroll to false; callers that want animation must use the two-argument
        // form.
        super.setCurrentItem(item, false);
    }
}
