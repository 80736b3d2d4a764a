/*
 * Builds a tab header over a fragment pager: a horizontally scrolling strip of text tabs with two
 * colored bars under it sits above a ViewPager fed by a FragmentStatePagerAdapter. setupPager must
 * be called before use; it rebuilds every child from the given titles and fragments and wires the
 * click and page listeners. While a page is dragged, PageChangeListener slides and resizes both
 * bars to follow the tabs and scrolls the strip, then recolors the tabs once scrolling stops. The
 * outer class and its listeners share the tab views, the colors and the pager.
 */
package com.syrorix.xilin.customview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NFViewPager extends LinearLayout {

    private HorizontalScrollView scrollView = null;
    /**
     * Holds the tab strip, then the indicator container, then the header layout, in that vertical
     * order, and is the only child of scrollView.
     */
    private LinearLayout contentLayout = null;

    private LinearLayout tabStrip = null;
    /**
     * headerLayout and indicatorContainer each span the full content width and hold one bar; a bar
     * is moved by scrolling its container, not by changing the bar's margin.
     */
    private LinearLayout headerLayout = null;
    private LinearLayout indicatorContainer = null;

    private LinearLayout headerBar = null;
    private LinearLayout indicatorBar = null;

    /**
     * Holds one TextView per title, in title order; an index in this list is the page index used
     * by every listener.
     */
    List<TextView> tabViews = null;

    List<Fragment> fragments = null;

    private int currentIndex = 0;

    private ViewPager viewPager = null;

    /**
     * Colors for the selected tab and for the other tabs; setupPager sets both.
     */
    private int selectedColor = 0;
    private int normalColor = 0;

    private Context context = null;

    /**
     * Only creates the empty child views; nothing is added to this layout until setupPager runs.
     */
    public NFViewPager(Context context, AttributeSet attrs){
        super(context, attrs);

        this.context = context;

        tabViews = new ArrayList<TextView>();

        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        viewPager = new ViewPager(context);

        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);

        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);

        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);

        headerBar = new LinearLayout(context);
        headerBar.setOrientation(LinearLayout.HORIZONTAL);

        indicatorBar = new LinearLayout(context);
        indicatorBar.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setupPager(int pagerId, List<String> titles, List<Fragment> fragments, FragmentManager fm, int indicatorHeight, int left, int right, int top, int bottom, int headerBackColor, int headerBoradColor, int normalColor, int selColor, int backColor, float textSize){

        // Clears earlier state so setupPager can be called again: each reused child is removed
        // from its parent before being re-added, because a view that still has a parent cannot be
        // added to another.
        tabViews.clear();
        removeAllViews();

        // The fragment adapter places pages into the container by its view id, so the pager gets
        // its id before the adapter is set.
        viewPager.setId(pagerId);

        selectedColor = selColor;
        this.normalColor = normalColor;

        this.fragments = fragments;

        LayoutParams normalParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        tabStrip.removeAllViews();

        // Tab i gets a click listener bound to i; only tab 0 starts in the selected color, which
        // matches setCurrentItem(0) below.
        for(int i=0; i<titles.size(); i++){

            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setText(titles.get(i));
            textView.setOnClickListener(new TabClickListener(i));
            // The same left and right padding is subtracted again when the bar widths are computed
            // below.
            textView.setPadding(left, top, right, bottom);

            if(i == 0){
                textView.setTextColor(selColor);
            }
            else{
                textView.setTextColor(normalColor);
            }

            tabViews.add(textView);

            tabStrip.addView(textView, normalParams);
        }

        LayoutParams stripParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        contentLayout.removeAllViews();
        contentLayout.addView(tabStrip, stripParams);

        headerBar.setBackgroundColor(headerBoradColor);
        indicatorBar.setBackgroundColor(headerBoradColor);

        // Measures the first tab directly because it has not been laid out yet, so getWidth would
        // still be 0; addView gave it WRAP_CONTENT params, so the measured width is its text plus
        // padding. This needs at least one title.
        measureView(tabViews.get(0), 2);

        // The bar starts 5 px inside the tab's text area and ends 5 px before its end. Example: a
        // tab measured at 120 with left and right 20 gives width 70 and margin 25, so the bar
        // spans 25 to 95 and the text area spans 20 to 100.
        LayoutParams headerParams = new LinearLayout.LayoutParams(tabViews.get(0).getMeasuredWidth() - left  - right - 10, LayoutParams.WRAP_CONTENT);
        headerParams.setMargins(left + 5, 0, 0, 0);
        headerLayout.removeAllViews();
        headerLayout.addView(headerBar, headerParams);

        // Uses the same width and margin as headerBar; its height is four times indicatorHeight.
        LayoutParams indicatorBarParams = new LinearLayout.LayoutParams(tabViews.get(0).getMeasuredWidth() - left  - right - 10, indicatorHeight * 4);
        indicatorBarParams.setMargins(left + 5, 0, 0, 0);
        indicatorContainer.removeAllViews();
        indicatorContainer.addView(indicatorBar, indicatorBarParams);

        headerLayout.setBackgroundColor(headerBackColor);
        indicatorContainer.setBackgroundColor(headerBackColor);

        LayoutParams headerLPParams = new LinearLayout.LayoutParams(  LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutParams indicatorContainerParams = new LinearLayout.LayoutParams(  LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The indicator container is added before the header layout, so it sits directly under the
        // tabs.
        contentLayout.addView(indicatorContainer, indicatorContainerParams);
        contentLayout.addView(headerLayout, headerLPParams);

        scrollView.setBackgroundColor(backColor);
        LayoutParams scrollParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scrollView.removeAllViews();
        scrollView.addView(contentLayout, scrollParams);

        LayoutParams viewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        addView(scrollView, viewParams);

        LayoutParams vpParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        // The adapter is given the same fragments list this view keeps, not a copy.
        viewPager.setAdapter(new FragmentListAdapter(fm, fragments));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        addView(viewPager, vpParams);
    }

    public ViewPager getViewPager(){
        return viewPager;
    }

    /**
     * Changes the page and recolors the tabs at once, unlike a tab click, whose color change waits
     * for the page listener's idle state. An index outside the tab range leaves every tab in the
     * normal color.
     */
    public void setNFCurrentItem(int index){
        viewPager.setCurrentItem(index);

        int size = tabViews.size();
        for(int i=0; i<size; i++){
            if(index == i){
                tabViews.get(i).setTextColor(selectedColor);
            }
            else{
                tabViews.get(i).setTextColor(normalColor);
            }
        }
    }

    /**
     * Measures v without a parent. Width comes from getChildMeasureSpec with an unspecified
     * parent, so WRAP_CONTENT gives an UNSPECIFIED spec; height is EXACTLY for a positive height
     * and UNSPECIFIED otherwise. If v has no params, type 1 uses FILL_PARENT params and type 2
     * uses WRAP_CONTENT params.
     */
    private void measureView(View v, int type)
    {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p == null)
        {
            if (1 == type)
            {
                p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
            }
            else if (2 == type)
            {
                p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // child view Spec
        int childw_imum_spec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int childh_imum_spec = p.height;

        int tempspec = 0;
        if (childh_imum_spec > 0)
            tempspec = View.MeasureSpec.makeMeasureSpec(childh_imum_spec,android.view.View.MeasureSpec.EXACTLY);
        else
            tempspec = View.MeasureSpec.makeMeasureSpec(0,android.view.View.MeasureSpec.UNSPECIFIED);
        v.measure(childw_imum_spec, tempspec);
    }

    /**
     * Only changes the page; the tab colors update when the resulting scroll returns to idle.
     */
    public class TabClickListener implements OnClickListener{
        int index = 0;

        public TabClickListener(int index){
            this.index = index;
        }

        @Override
        public void onClick(View arg0) {
            viewPager.setCurrentItem(index);
        }

    }

    /**
     * Keeps selection apart from recoloring: onPageSelected records the position and
     * onPageScrollStateChanged applies the colors only at idle, so the highlight changes after a
     * swipe settles.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener{
        private int selectedPosition = 0;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            if(arg0 == ViewPager.SCROLL_STATE_IDLE){

                int size = tabViews.size();
                for(int i=0; i<size; i++){
                    if(selectedPosition == i){
                        tabViews.get(i).setTextColor(selectedColor);
                    }
                    else{
                        tabViews.get(i).setTextColor(normalColor);
                    }
                }

            }
        }


        @SuppressWarnings({ "unused", "unchecked" })
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Scrolling a container by a negative x shifts its contents right, so each bar moves
            // to the current tab's left edge plus the dragged fraction of that tab's width.
            // Example: a tab at left 0 that is 120 wide, at offset 0.5, gives scrollTo(-60) and
            // the bar moves 60 px right.
            headerLayout.scrollTo(-tabViews.get(arg0).getLeft() - (int)(tabViews.get(arg0).getWidth() * arg1),0);
            indicatorContainer.scrollTo(-tabViews.get(arg0).getLeft() - (int)(tabViews.get(arg0).getWidth() * arg1),0);

            // Width moves from the current tab's width toward the next tab's; the last tab has no
            // next tab, so the bars keep their width there. Example: widths 120 and 80 at offset
            // 0.5 give 100, less the current tab's paddings and 10, as in setupPager.
            if(arg0 < tabViews.size() - 1){
                int width = tabViews.get(arg0).getWidth() + (int)((tabViews.get(arg0+1).getWidth() - tabViews.get(arg0).getWidth()) * arg1);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)headerBar.getLayoutParams();
                params.width = width - tabViews.get(arg0).getPaddingLeft() - tabViews.get(arg0).getPaddingRight() - 10;
                headerBar.setLayoutParams(params);

                LinearLayout.LayoutParams indicatorParams = (LayoutParams)indicatorBar.getLayoutParams();
                indicatorParams.width = width - tabViews.get(arg0).getPaddingLeft() - tabViews.get(arg0).getPaddingRight() - 10;
                indicatorBar.setLayoutParams(indicatorParams);

            }

            // Scrolls the strip so the previous tab, advanced by the same fraction, sits at its
            // left edge, which keeps one tab visible before the current one; on page 0 the strip
            // is not scrolled.
            if(arg0 > 0){
                scrollView.scrollTo(tabViews.get(arg0-1).getLeft() + (int)(tabViews.get(arg0-1).getWidth() * arg1),0);
            }
        }

        @Override
        public void onPageSelected(int arg0) {
            selectedPosition = arg0;


        }

    }

    /***
     * 滑动Fragment适配器
     *
     */
    public static class FragmentListAdapter  extends FragmentStatePagerAdapter {

        /**
         * This is the list instance that was passed in; getCount and getItem read it directly.
         */
        public List<Fragment> fragments;

        public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        /**
         * Returns the stored instance instead of building a new one; the base adapter calls this
         * only when it has to create a page's fragment.
         */
        @Override
        public Fragment getItem(int arg0) {

            return this.fragments.get(arg0);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Passes to super, so fragments of pages leaving the window are removed from the
            // FragmentManager.
            super.destroyItem(container, position, object);
            System.out.println("**********************************position Destory" + position);
        }

    }

}
