/*
 * A vertical layout whose top view scrolls out of sight before its nested scrolling content moves,
 * leaving the indicator fixed at the top above a pager. The three children are found by id after
 * inflation, and measuring sizes the pager to the layout's height minus the indicator, so once the
 * top is hidden the indicator and pager fill the layout. As a nested scrolling parent it takes
 * scroll distance first in onNestedPreScroll and runs its own fling while the top is partly
 * visible; scrollTo clamps every offset between 0 and the top's height.
 */
package com.syrorix.xilin.customview;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.syrorix.xilin.R;

/**
 * 顶部View滚动隐藏后，指示器会粘性的固定在顶部
 */
public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {
    private View topView;//顶部View
    private View indicatorView;//内容area上面的
    private ViewPager viewPager;///内容区
    private int maxScrollY;//top的 高度
    private NestedScrollingParentHelper parentHelper=new NestedScrollingParentHelper(this);//父容器帮助类

    private OverScroller scroller;//滚动器
    private int touchSlop;//最小滑动距离
    private int maxFlingVelocity;//最大速度
    private int minFlingVelocity;//最小速度

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView=findViewById(R.id.id_stickynavlayout_topview);
        indicatorView=findViewById(R.id.id_stickynavlayout_indicator);
        viewPager=(ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The scroll range equals the top view's measured height, so a full scroll hides exactly
        // the top view.
        maxScrollY=topView.getMeasuredHeight();
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        // Makes the indicator and the pager together as tall as the layout. Example: a 1000 px
        // layout with a 100 px indicator gives a 900 px pager.
        params.height= getMeasuredHeight()-indicatorView.getMeasuredHeight();
        viewPager.setLayoutParams(params);
    }

    /**
     * y轴不能超过 top的高度
     */
    @Override
    public void scrollTo(int x, int y) {
        // Clamps all scrolling, including scrollBy and fling steps, to 0 through maxScrollY.
        // Example: with a 300 px top, 350 becomes 300 and -20 becomes 0.
        if (y<0){
            y=0;
        }
        if (y>maxScrollY){
            y=maxScrollY;
        }
        super.scrollTo(x, y);
    }

    @Override
    public void computeScroll() {
       // Each frame takes the scroller's next position and invalidates again, until the fling
       // ends.
       if (scroller.computeScrollOffset()){
           scrollTo(0, scroller.getCurrY());
           invalidate();
       }
    }

    /**
     * fling 滚动
     * @param y 纵向速度
     */
    public void flingScroll(int y){
        // Flings along y only, within the same 0 through maxScrollY range; computeScroll then
        // applies the positions.
        scroller.fling(0, getScrollY(), 0, y, 0, 0, 0, maxScrollY);
        invalidate();
    }

    /**
     * 嵌套滑动的准备
     */
    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        parentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
    }

    /**
     * 嵌套滑动的完成
     */
    @Override
    public void onStopNestedScroll(View target) {
        parentHelper.onStopNestedScroll(target);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    /**
     * 该方法在子View要开始滑动时调用，父View对滑动进行预处理，
     * 母View优先于子View处理滑动事件； 改变 滚动量
     * @param consumed 记录父View消费的滚动量
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Scrolling up while the top is partly visible hides the top first.
        boolean hideTop=dy>0&&getScrollY() < maxScrollY;//不能超高
        // A downward scroll brings the top back only after the child can no longer scroll up, so
        // the child's content returns to its start first.
        boolean showTop= dy<0&&getScrollY()>=0&&   !ViewCompat.canScrollVertically(target, -1);//target已不能向上滚动且 dy<0
        if (hideTop || showTop){
            int oldScrollY = getScrollY();
            scrollBy(0, dy);
            // Reports only the distance actually moved after clamping. At scrollY 290 with max
            // 300, dy 30 moves 10 and the child gets the remaining 20.
            consumed[1] = getScrollY() - oldScrollY;
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts every nested scroll from any child on any axis; only vertical distance is used.
        return true;
    }

    /**
     * 惯性滑动
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        Log.e("onNestedFling", "called");
        return false;
    }

    /**
     * 滑动前的惯性预滑动
     * @return 顶部未完全隐藏时由父View处理并返回true
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        Log.e("onNestedPreFling", "called");
        // While the top is not fully hidden, the layout flings itself and consumes the whole
        // fling, so the child does not fling. Example: at scrollY 100 of 300 the layout flings; at
        // 300 the child gets the fling.
        if (getScrollY()<this.maxScrollY){
            flingScroll((int) velocityY);
            return true;
        }
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }
}
