/*
 * Shows a two-page ViewPager linked to a TabLayout, a back button that finishes the host activity,
 * and a hidden message entry that opens XiaoxiActivity. onCreateView first binds the views with
 * ButterKnife. It then fills the pager from the fixed fragments and titles arrays and tightens the
 * tab widths once the tabs are laid out. MessageManager's IM data is refreshed at creation, on
 * each local push-message broadcast and on each conversation callback from the IM client. The
 * receiver and the conversation listener are registered in onCreateView and removed in
 * onDestroyView, so each view lifetime pairs one registration with one removal.
 */
package com.syrorix.xilin.fragment;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.im.entity.LTConversation;
import com.syrorix.im.logic.LTConversationManager;
import com.syrorix.im.logic.LTIMClient;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.XiaoxiActivity;
import com.syrorix.xilin.bean.MessageManager;
import com.syrorix.xilin.utils.AppUtils;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

import java.lang.reflect.Field;
import java.util.List;

public class HuzhuFrg1 extends Fragment {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.outer_container)
    LinearLayout outerContainer;
    @BindView(R.id.huzhu_tabs)
    TabLayout huzhuTabs;
    @BindView(R.id.content)
    ViewPager viewPager;
    @BindView(R.id.xiaoxi_img)
    ImageView xiaoxiImg;
    @BindView(R.id.unread_tips)
    MaterialBadgeTextView unreadTips;
    @BindView(R.id.message_container)
    FrameLayout messageContainer;

    private FragmentPagerAdapter pagerAdapter;
    /**
     * The page fragments are created once per instance of this fragment and reused each time the
     * view is rebuilt. Both arrays are indexed by the same page position, so their order must
     * match.
     */
    private Fragment[] fragments = new Fragment[]{new LinliFuwuNewFrg(), new LinliQiuzhuListNewFrg()};
    /**
     * getPageTitle reads these titles by position. If this array were shorter than fragments,
     * asking for the title of an extra page would throw ArrayIndexOutOfBoundsException.
     */
    private String[] titles = new String[]{"服务", "求助"};

    /**
     * These are kept as fields so onDestroyView can unregister the exact receiver and listener
     * objects created in onCreateView.
     */
    LocalBroadcastManager localBroadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver receiver;
    LTConversationManager.LTConversationListener conversationListener;
    public HuzhuFrg1() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.frg_huzhu, container, false);
        // This fills the @BindView fields. Every later use of back, messageContainer, viewPager
        // and huzhuTabs in this method depends on it running first.
        ButterKnife.bind(this, view);

        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This closes the whole host activity rather than just leaving this fragment.
                getActivity().finish();
            }
        });

        messageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), XiaoxiActivity.class);
                startActivity(intent);
            }
        });
        // This is the first of three paths that refresh the IM data: creation here, the broadcast
        // below and the conversation callback below.
        MessageManager.getInstance().refreshImData(getActivity());
        // The container starts hidden, so its click listener cannot fire until the view is shown
        // again.
        messageContainer.setVisibility(View.GONE);

        // The child fragment manager makes the pages children of this fragment, so they follow its
        // lifecycle.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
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
        // A limit of 2 covers both pages, so neither page is torn down when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // This creates one tab per adapter page, titled by getPageTitle. adjustTabWidths runs
        // after it because it resizes those tab views.
        huzhuTabs.setupWithViewPager(viewPager);
        adjustTabWidths(huzhuTabs);

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        // The action string must match the sender's exactly, or the refresh below never fires.
        intentFilter.addAction("android.intent.action.PUSH_MESSAGE_DATA_CHANGED");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if("android.intent.action.PUSH_MESSAGE_DATA_CHANGED".equals(intent.getAction())) {
                    MessageManager.getInstance().refreshImData(getActivity());
                }
            }
        };
        // Only broadcasts sent through LocalBroadcastManager inside this app's process reach the
        // receiver.
        localBroadcastManager.registerReceiver(receiver, intentFilter);

        // The assignment inside the call stores the listener, so onDestroyView can remove that
        // same object.
        LTIMClient.getConversionManager().addConversationListener(conversationListener = new LTConversationManager.LTConversationListener() {
            @Override
            public void onLTConversations(List<LTConversation> list) {
                Log.d("nfnf", "bagereceived");
                // The refresh is posted to the UI thread, so it runs there whichever thread
                // delivers the callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageManager.getInstance().refreshImData(getActivity());
                    }
                });
            }
        });

        return view;
    }

    /**
     * Shrinks each tab to the width of its text and gives it equal left and right margins. The
     * work is posted so it runs after the tab views exist and have been through layout. Each tab's
     * text view is read through the private field mTextView by reflection. A missing field or
     * denied access prints the stack trace and ends the loop, leaving that tab and every later tab
     * as they were.
     */
    public void adjustTabWidths(TabLayout layout){
        final TabLayout tabLayout = layout;
        layout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    // This is the margin used on each side of every tab, converted from 10 dp by
                    // AppUtils.dipToPx.
                    int pic20 = AppUtils.dipToPx(tabLayout.getContext(), 10.0F);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Clearing the padding means the tab's space comes only from the text
                        // width plus the two margins.
                        tabView.setPadding(0, 0, 0, 0);
                        //测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A width of 0 means the text view has not been laid out yet. measure(0,
                        // 0) passes UNSPECIFIED specs, which yields the text's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // For example, a text 120 px wide with margins of m px takes 120 + 2m px
                        // of the strip.
                        params.width = width;
                        params.leftMargin = pic20;
                        params.rightMargin = pic20;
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
    public void onDestroyView() {
        // Removing both registrations stops broadcasts and IM callbacks from refreshing after the
        // view is gone, and releases this fragment from both registries.
        localBroadcastManager.unregisterReceiver(receiver);
        LTIMClient.getConversionManager().removeConversationListener(conversationListener);
        super.onDestroyView();
    }
}
