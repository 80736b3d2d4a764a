/*
 * Shows two order lists in a swipeable ViewPager with a TabLayout above it: one ServiceOrderFrg of
 * type 0 and one of type 1, each titled from the matching entry in tabTitles. onCreate binds the
 * views, builds the pager adapter, links the tabs to the pager, posts a tab-width adjustment and
 * registers a local broadcast receiver, which onDestroy unregisters. The back image closes the
 * screen.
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
import com.syrorix.xilin.fragment.ServiceOrderFrg;
import com.syrorix.xilin.utils.AppUtils;

import java.lang.reflect.Field;

public class ServiceOrderNewActivity extends BaseActivity {

    @BindView(R.id.huzhu_tabs)
    TabLayout huzhuTabs;
    @BindView(R.id.content)
    ViewPager content;
    @BindView(R.id.outer_container)
    LinearLayout outerContainer;
    @BindView(R.id.back_img)
    ImageView backImg;

    /**
     * fragments and tabTitles are read at the same position, so both arrays must keep the same
     * length and order; position 0 holds type 0.
     */
    private Fragment fragments[] = new Fragment[]{new ServiceOrderFrg().setType(0),new ServiceOrderFrg().setType(1)};
    private String[] tabTitles = new String[]{"售出订单",
            "买入订单"};
    private FragmentPagerAdapter pagerAdapter;
    LocalBroadcastManager localBroadcastManager18;
    IntentFilter intentFilter15;
    BroadcastReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order_new);
        ButterKnife.bind(this);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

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
                return tabTitles[position];
            }
        };
        // With only two pages, a limit of 2 keeps both fragments alive while swiping instead of
        // recreating the off-screen one.
        content.setOffscreenPageLimit(2);
        content.setAdapter(pagerAdapter);
        huzhuTabs.setupWithViewPager(content);
        adjustTabPadding(huzhuTabs);
        localBroadcastManager18 = LocalBroadcastManager.getInstance(this);
        intentFilter15 = new IntentFilter();
        intentFilter15.addAction("android.intent.action.PUSH_MESSAGE_DATA_CHANGED");
        // Registered through LocalBroadcastManager, so only broadcasts with the push-data action
        // sent inside this app reach it.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.PUSH_MESSAGE_DATA_CHANGED".equals(intent.getAction())) {



                }
            }

        };
        localBroadcastManager18.registerReceiver(receiver,intentFilter15);
    }

    /**
     * Posted so that it runs after the TabLayout has laid out. It sizes each tab to its label's
     * width and puts dp10 of margin on both sides.
     */
    public void adjustTabPadding(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() { // 在布局完成后执行
            @Override
            public void run() {
                try {
                    // 拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    // dp10 is whatever AppUtils.dipToPx returns for 10, computed once for all
                    // tabs.
                    int dp10 = AppUtils.dipToPx(tabLayout.getContext(), 10.0F);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        // 拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        // The label field is private, so access must be opened before reading it.
                        // A tab class without mTextView throws NoSuchFieldException, which ends
                        // the whole loop and leaves the remaining tabs unadjusted.
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        int width = mTextView.getWidth();
                        // A width of 0 means the label has not been laid out yet. measure(0, 0)
                        // passes UNSPECIFIED specs, so the measured width is the text's natural
                        // width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        // 设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Example: a 120-pixel label yields a 120-pixel tab with dp10 on each
                        // side, with no inner padding since it was zeroed above.
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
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
        // Unregistering here pairs with the registration in onCreate; without it the manager would
        // keep a reference to this activity's receiver.
        localBroadcastManager18.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
