/*
 * Combines a horizontally scrollable row of fixed-width text tabs, an indicator bar under them, a
 * coloured bottom bar and a ViewPager of fragments into one view. The constructor only creates the
 * child views; setup attaches them, makes one tab per string and binds the fragment list to the
 * pager. Page scroll callbacks slide and resize the indicator between tabs and scroll the tab
 * strip. Tab colours switch only when scrolling settles, using the page last reported as selected.
 */
package com.syrorix.xilin.customview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NFStableWidthViewPager extends LinearLayout {
    private HorizontalScrollView scrollView = null;
    private LinearLayout tabRow = null;
    private LinearLayout bottomBar = null;
    private LinearLayout tabContainer = null;
    private LinearLayout indicatorRow = null;
    private LinearLayout indicator = null;//当前选中的指示器

    /**
     * One TextView per tab, in tab order; its indexes match pager positions and drive every
     * indicator calculation.
     */
    private List<TextView> tabViews = null;
    List<android.support.v4.app.Fragment> fragments = null;

    private int selectedIndex = 0;
    private ViewPager viewPager = null;

    private int selectedColor = 0;
    private int normalColor = 0;
    private Context context = null;

    /**
     * Only constructor, which suits XML inflation; nothing is attached until setup is called.
     */
    public NFStableWidthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        tabViews = new ArrayList<TextView>();
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(VERTICAL);
        viewPager = new ViewPager(context);

        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(HORIZONTAL);
        indicatorRow = new LinearLayout(context);
        indicatorRow.setOrientation(HORIZONTAL);
        indicator = new LinearLayout(context);
        indicator.setOrientation(HORIZONTAL);
    }

    /**
     * Colour arguments: color fills the bottom bar, color2 the indicator, color3 the unselected
     * tab text and color4 the selected tab text. itemStrings must hold at least one entry, since
     * the first tab is measured to size the indicator.
     */
    public void setup(int id, List<String> itemStrings, List<Fragment> fragmentList, FragmentManager fm, int indicatorHeight, int tabWidth, int margin, int color, int color2, int color3, int color4, float textSize) {
        // Fragment pager adapters place fragment views into a container found by id, so the pager
        // needs its own id before the adapter is set.
        viewPager.setId(id);
        selectedColor = color4;
        normalColor = color3;

        fragments = fragmentList;

        // Every tab cell has the same fixed width whatever its text length; the wrapped text
        // inside gets margin above and below.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0, margin, 0, margin);

        for (int i = 0; i < itemStrings.size(); i++) {

            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setBackgroundColor(0xffffffff);
            textView.setText(itemStrings.get(i));
            textView.setOnClickListener(new TabClickListener(i));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            // The first tab starts selected, matching the pager's start at page 0.
            if (i == 0)
                textView.setTextColor(color4);
            else
                textView.setTextColor(color3);
            tabViews.add(textView);

            LinearLayout layout = new LinearLayout(getContext());
            layout.setGravity(Gravity.CENTER);
            layout.addView(textView, layoutParams2);
            tabRow.addView(layout, layoutParams1);

        }
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tabContainer.addView(tabRow, layoutParams3);

        tabContainer.setBackgroundColor(0xffffffff);

        // The tab text has not been laid out yet, so it is measured by hand to give the indicator
        // the first tab's natural text width.
        measureView(tabViews.get(0), 2);

        indicator.setBackgroundColor(color2);
        measureView(tabViews.get(0), 2);


        // Indicator height is four times indicatorHeight.
        layoutParams1 = new LinearLayout.LayoutParams(tabViews.get(0).getMeasuredWidth(), indicatorHeight * 4);

        indicatorRow.addView(indicator, layoutParams1);
        bottomBar.setBackgroundColor(color);

        layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        tabContainer.addView(indicatorRow, layoutParams2);
        tabContainer.addView(bottomBar, layoutParams3);


        layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        scrollView.addView(tabContainer, layoutParams3);

        layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(scrollView, layoutParams3);


        layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The adapter keeps a reference to the same fragment list, and each tab click selects the
        // page at that tab's index.
        viewPager.setAdapter(new TabPagerAdapter(fm, fragments));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
        addView(viewPager, layoutParams3);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    // type 1: match_parent, type 2: wrap_content, used when the view has no layout params yet
    private void measureView(View v, int type) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p == null) {
            if (type == 1) {
                p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            } else if (2 == type) {
                p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        v.measure(childWidthSpec, childHeightSpec);
    }


    /**
     * Serves fragments straight from the supplied list; FragmentStatePagerAdapter saves and
     * destroys pages that move out of range and calls getItem again when they come back.
     */
    public static class TabPagerAdapter extends FragmentStatePagerAdapter {

        public List<android.support.v4.app.Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<android.support.v4.app.Fragment> list) {
            super(fm);
            fragments = list;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

    }

    /**
     * Captures a tab's index and moves the pager to it; colour and indicator changes follow from
     * the page change callbacks this triggers.
     */
    public class TabClickListener implements OnClickListener {
        int index = 0;

        public TabClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }

    }


    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Last page reported by onPageSelected; it is applied to the tab colours only when the
         * scroll state returns to idle.
         */
        private int position = 0;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            switch (arg0) {
                case ViewPager.SCROLL_STATE_IDLE:
                    int count = tabViews.size();
                    for (int i = 0; i < count; i++) {
                        if (position == i)
                            tabViews.get(i).setTextColor(selectedColor);
                        else
                            tabViews.get(i).setTextColor(normalColor);
                    }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Slides the indicator by scrolling indicatorRow to a negative x, which shifts its
            // content right. With 200-pixel cells holding 80-pixel texts at left 60, an offset of
            // 0.5 gives -60 - (200 + 60 - 60) * 0.5 - 5 = -165. That places the indicator at 165,
            // halfway between the two texts plus 5.
            if (arg0 < tabViews.size() - 1)
                indicatorRow.scrollTo(-tabViews.get(arg0).getLeft() - (int) ((((LinearLayout) tabViews.get(arg0).getParent()).getWidth()
                        + tabViews.get(arg0 + 1).getLeft() - tabViews.get(arg0).getLeft()) * arg1) - 5, 0);

            if (arg0 < tabViews.size() - 1) {
                // The indicator width blends the two tab widths by the offset, then subtracts the
                // tab's side padding and 10 more pixels. In the example 80 - 10 = 70, so the
                // indicator spans 165 to 235 under a text span of 160 to 240, 5 pixels in on each
                // side. On the last page there is no next tab, so both steps are skipped.
                int toIndicatorWidth = tabViews.get(arg0).getWidth() + (int) ((tabViews.get(arg0 + 1).getWidth() - tabViews.get(arg0).getWidth()) * arg1);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
                layoutParams.width = toIndicatorWidth - tabViews.get(arg0).getPaddingLeft() - tabViews.get(arg0).getPaddingRight() - 10;
                indicator.setLayoutParams(layoutParams);
            }

            if (arg0 > 0) {
                // Keeps the tab before the current one at the strip's left edge, moving along by
                // that tab's text width as the offset grows. With 200-pixel cells, page 2 and
                // offset 0.5, this scrolls to 200 + 60 + 40 = 300. On page 0 the strip stays where
                // it is.
                scrollView.scrollTo(((LinearLayout) tabViews.get(arg0 - 1).getParent()).getLeft() + tabViews.get(arg0 - 1).getLeft() +
                        (int) (tabViews.get(arg0 - 1).getWidth() * arg1), 0);
            }
        }

        @Override
        public void onPageSelected(int arg0) {
            this.position = arg0;
        }
    }
}
