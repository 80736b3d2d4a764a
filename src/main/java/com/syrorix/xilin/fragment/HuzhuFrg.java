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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syrorix.im.entity.LTConversation;
import com.syrorix.im.logic.LTConversationManager;
import com.syrorix.im.logic.LTIMClient;
import com.syrorix.xilin.R;
import com.syrorix.xilin.activity.XiaoxiActivity;
import com.syrorix.xilin.bean.MessageManager;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

import java.util.List;

/**
 * 首页的"互助"标签：服务与求助两页，右上角是消息入口和未读数。
 */
public class HuzhuFrg extends Fragment {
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
    @BindView(R.id.back)
    ImageView back;

    private Fragment[] fragments = new Fragment[]{new LinliFuwuNewFrg(), new LinliQiuzhuListNewFrg()};
    private String[] titles = new String[]{"服务", "求助"};

    Unbinder unbinder;
    LocalBroadcastManager localBroadcastManager;
    BroadcastReceiver receiver;
    LTConversationManager.LTConversationListener conversationListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_huzhu, container, false);
        unbinder = ButterKnife.bind(this, view);

        // 作为首页标签时没有返回
        back.setVisibility(View.GONE);
        messageContainer.setVisibility(View.VISIBLE);
        messageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), XiaoxiActivity.class));
            }
        });

        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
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
        });
        huzhuTabs.setupWithViewPager(viewPager);

        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PUSH_MESSAGE_DATA_CHANGED");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateUnread();
            }
        };
        localBroadcastManager.registerReceiver(receiver, intentFilter);
        LTIMClient.getConversionManager().addConversationListener(conversationListener = new LTConversationManager.LTConversationListener() {
            @Override
            public void onLTConversations(List<LTConversation> list) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateUnread();
                    }
                });
            }
        });
        updateUnread();
        return view;
    }

    private void updateUnread() {
        if (getActivity() == null || unreadTips == null) {
            return;
        }
        MessageManager.getInstance().refreshImData(getActivity());
        unreadTips.setBadgeCount(MessageManager.getInstance().getTotalUnreadCount());
    }

    @Override
    public void onDestroyView() {
        localBroadcastManager.unregisterReceiver(receiver);
        LTIMClient.getConversionManager().removeConversationListener(conversationListener);
        unbinder.unbind();
        super.onDestroyView();
    }
}
