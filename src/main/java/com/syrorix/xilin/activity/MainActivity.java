package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.MessageManager;
import com.syrorix.xilin.customview.PopMenuFragment;
import com.syrorix.xilin.fragment.HuzhuFrg;
import com.syrorix.xilin.fragment.LinliFrg;
import com.syrorix.xilin.fragment.XiaoxiFrg;
import com.syrorix.xilin.fragment.woFrg;
import com.syrorix.xilin.utils.AppUtils;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

/**
 * The home screen: four tabs (neighbours, mutual help, messages, me) over main_fl_contentholder,
 * and the publish button in the middle, which opens PopMenuFragment. The dot on the "me" tab shows
 * while there are unread chat messages or pending reviews.
 */
public class MainActivity extends BaseActivity {

    FrameLayout mainFlContentholder;
    View mainViewTabsaperator;
    LinearLayout mainRbTab1;
    LinearLayout mainRbTab2;
    LinearLayout mainRbTab3;
    LinearLayout mainRbTab4;
    ImageView mainImgFabu;
    LinearLayout mainRgTabs;
    MaterialBadgeTextView woTipsDot;
    ImageView mainRbTab1Img;
    ImageView mainRbTab2Img;
    TextView mainRbTab2Text;
    ImageView mainRbTab3Img;
    ImageView mainRbTab4Img;
    RelativeLayout content;

    /**
     * Pending counts read by woFrg: 0 user confirm, 1 yeweihui member, 2 choubei, 3 kaiqi (the
     * order AdminCheckActivity uses), 4 household members waiting for the owner's confirmation.
     */
    public int[] unreadCounts = new int[5];

    Unbinder unbinder;
    Fragment[] fragments;
    View[] tabs;
    int currentTab = -1;
    BroadcastReceiver unreadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);

        fragments = new Fragment[]{new LinliFrg(), new HuzhuFrg(), new XiaoxiFrg(), new woFrg()};
        tabs = new View[]{mainRbTab1, mainRbTab2, mainRbTab3, mainRbTab4};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 消息 tab: XiaoxiFrg is only the hub's frame, XiaoxiActivity fills the same layout
                    if (fragments[index] instanceof XiaoxiFrg) {
                        startActivity(new Intent(MainActivity.this, XiaoxiActivity.class));
                        return;
                    }
                    selectTab(index);
                }
            });
        }

        // Counts arrive as broadcasts from AdminCheckActivity, HomePeopleListActivity and push
        // messages; they stay here so that woFrg finds them when its view is created again.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.NOTIFICATION_USER_CONFIRM");
        filter.addAction("android.intent.action.NOTIFICATION_YEWEIHUI_MEMBER_CONFIRM");
        filter.addAction("android.intent.action.NOTIFICATION_YEWEIHUI_CHOUBEI_CONFIRM");
        filter.addAction("android.intent.action.NOTIFICATION_YEWEIHUI_KAIQI_CONFIRM");
        filter.addAction("android.intent.action.NOTIFICATION_USER_OWNER_CONFIRM");
        filter.addAction("android.intent.action.PUSH_MESSAGE_DATA_CHANGED");
        unreadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.NOTIFICATION_USER_CONFIRM".equals(intent.getAction())) {
                    unreadCounts[0] = intent.getIntExtra("unreadCount", 0);
                } else if ("android.intent.action.NOTIFICATION_YEWEIHUI_MEMBER_CONFIRM".equals(intent.getAction())) {
                    unreadCounts[1] = intent.getIntExtra("unreadCount", 0);
                } else if ("android.intent.action.NOTIFICATION_YEWEIHUI_CHOUBEI_CONFIRM".equals(intent.getAction())) {
                    unreadCounts[2] = intent.getIntExtra("unreadCount", 0);
                } else if ("android.intent.action.NOTIFICATION_YEWEIHUI_KAIQI_CONFIRM".equals(intent.getAction())) {
                    unreadCounts[3] = intent.getIntExtra("unreadCount", 0);
                } else if ("android.intent.action.NOTIFICATION_USER_OWNER_CONFIRM".equals(intent.getAction())) {
                    unreadCounts[4] = intent.getIntExtra("unreadCount", 0);
                }
                updateTipsDot();
            }
        };
        localBroadcastManager.registerReceiver(unreadReceiver, filter);

        selectTab(0);
        woTipsDot.setHighLightMode();
        updateTipsDot();
        // The IM session belongs to the current community; the screens that switch community call
        // this too before they come back here.
        AppUtils.reloginHuanxin();
    }

    public void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                if (fragments[i].isAdded()) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.add(R.id.main_fl_contentholder, fragments[i]);
                }
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
            tabs[i].setSelected(i == index);
        }
        transaction.commitAllowingStateLoss();
        currentTab = index;
    }

    public void updateTipsDot() {
        MessageManager.getInstance().refreshImData(this);
        boolean unread = MessageManager.getInstance().getTotalUnreadCount() > 0;
        for (int i = 0; i < unreadCounts.length; i++) {
            if (unreadCounts[i] > 0) {
                unread = true;
            }
        }
        woTipsDot.setVisibility(unread ? View.VISIBLE : View.GONE);
    }

    public void onMyClick(View view) {
        new PopMenuFragment().show(getSupportFragmentManager(), "popmenu");
    }

    @Override
    protected void onDestroy() {
        localBroadcastManager.unregisterReceiver(unreadReceiver);
        unbinder.unbind();
        super.onDestroy();
    }
}
