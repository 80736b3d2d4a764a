/*
 * Shows a two-page screen where a tab strip and a swipeable pager share one adapter over a fixed
 * pair of fragments and a matching pair of titles. After layout, each tab is narrowed to the width
 * of its text. onCreate binds the views, makes the back button finish the activity, installs the
 * adapter and tabs, and registers a local broadcast receiver for a push-data-changed action.
 * onDestroy unregisters that same receiver. The fragments and titles arrays are read in parallel
 * by page position, so they must keep the same length and order.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.fragment.MyResponseOrderFrg;
import com.syrorix.xilin.fragment.SeekHelpOrderFrg;
import com.syrorix.xilin.utils.AppUtils;

import java.lang.reflect.Field;

public class MultiHelpNewActivity extends BaseActivity {
    /**
     * Created once with the activity; getItem returns these same instances by position, so page 0
     * is always the first fragment listed here.
     */
    private Fragment[] fragments = {
            new SeekHelpOrderFrg(), new MyResponseOrderFrg()
    };
    /**
     * Tab labels, which getPageTitle reads at the same index as fragments.
     */
    private String[] titles = {
            "我求助的", "我帮助的"
    };
    @BindView(R.id.huzhu_tabs)
    TabLayout huzhuTabs;
    @BindView(R.id.content)
    ViewPager content;
    @BindView(R.id.outer_container)
    LinearLayout outerContainer;
    private FragmentPagerAdapter pagerAdapter;
    @BindView(R.id.back_img)
    ImageView backImg;
    LocalBroadcastManager broadcastManager;
    IntentFilter filter;
    BroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order_new);
        // Must follow setContentView so the bound views exist; the view fields stay null until
        // this call.
        ButterKnife.bind(this);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Page count, pages and titles all come from the two parallel arrays, so adding a page
        // means extending both of them.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        // With only two pages, a limit of 2 keeps both fragments attached while swiping, so their
        // views are not recreated.
        content.setOffscreenPageLimit(2);
        content.setAdapter(pagerAdapter);
        // Tabs are generated from the adapter's titles here, so this must come after setAdapter
        // and before the width adjustment, which walks those tab views.
        huzhuTabs.setupWithViewPager(content);
        adjustTabWidths(huzhuTabs);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // onReceive checks the same action string, and both places must match for the receiver to
        // react.
        filter = new IntentFilter();
        filter.addAction("android.intent.action.PUSH_MESSAGE_DATA_CHANGED");
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("android.intent.action.PUSH_MESSAGE_DATA_CHANGED".equals(action)) {

                }
            }
        };
        // Registered with the local manager, so only broadcasts sent through LocalBroadcastManager
        // in this app arrive; it is paired with the unregister in onDestroy.
        broadcastManager.registerReceiver(receiver, filter);
    }

    // Shrinks every tab to the width of its text and spaces the tabs with fixed margins
    public void adjustTabWidths(final TabLayout tabLayout) {
        // Posted so it runs after the tab strip has been laid out and the tab views exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first child of the TabLayout is taken as the strip that holds one view
                    // per tab.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int margin = AppUtils.dipToPx(tabLayout.getContext(), 10.0F);
                    for (int j = 0; j < mTabStrip.getChildCount(); j++) {
                        View tabView = mTabStrip.getChildAt(j);
                        // Reads the tab view's private text view by reflection; if the field is
                        // absent, the catch below prints the trace and the loop stops, leaving the
                        // later tabs unadjusted.
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        int width = mTextView.getWidth();
                        // A width of 0 means the text has not been laid out yet; measure(0, 0)
                        // passes unspecified specs, so getMeasuredWidth gives the text's natural
                        // width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        // 10dp, converted to pixels, on each side, so neighbouring tabs end up
                        // 20dp apart.
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver does not outlive the activity.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
