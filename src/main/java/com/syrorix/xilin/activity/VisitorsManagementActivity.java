/*
 * Shows a two-tab visitor screen and keeps both tabs current through in-process broadcasts.
 * onCreate binds the views and makes the title's left image close the activity. It fills parallel
 * lists of tab labels and fragments and hands both to the custom view pager. It then registers a
 * receiver for two actions, which calls the refresh method of the fragment matching each action;
 * onDestroy unregisters it, so the receiver is live from onCreate to onDestroy.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFStableWidthViewPager;
import com.syrorix.xilin.fragment.MyVisitorsRecordListFrg;
import com.syrorix.xilin.fragment.OthersVisitorsListFrg;
import com.syrorix.xilin.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitorsManagementActivity extends BaseActivity {


    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.visitors_manage_viewpager)
    NFStableWidthViewPager visitorsManageViewpager;
    
    /**
     * Kept in step with fragments: the label at index n belongs to the fragment at index n.
     */
    List<String> titles = new ArrayList<>();
    /**
     * Order matters here: the receiver casts index 0 to OthersVisitorsListFrg and index 1 to
     * MyVisitorsRecordListFrg, so swapping these adds makes those casts throw ClassCastException.
     */
    List<Fragment> fragments = new ArrayList<>();
    LocalBroadcastManager localBroadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver receiver;
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_visitors_manage);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("访客管理");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titles.add("来访管理");
        titles.add("拜访管理");
        fragments.add(new OthersVisitorsListFrg());
        fragments.add(new MyVisitorsRecordListFrg());
        // Two sizes are derived from the screen. The seventh argument is half the screen width,
        // and the eighth is 1.5 percent of the screen height, truncated to int, so a
        // 1920-pixel-high screen gives 28.
        visitorsManageViewpager.setup(123, titles, fragments, getSupportFragmentManager(), 1, AppUtils.getScreenWidth(this) / 2, (int) ((AppUtils.getScreenHeight(this) * 1.5d) / 100.0d), Color.rgb(102, 102, 102), Color.rgb(226, 106, 106), Color.rgb(102, 102, 102), Color.rgb(226, 106, 106), 16.0f);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.INVITE_VISITORS");
        intentFilter.addAction("android.intent.action.VISIT_REGIST");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.INVITE_VISITORS".equals(intent.getAction())) {
                    ((OthersVisitorsListFrg) fragments.get(0)).refreshList();
                } else if ("android.intent.action.VISIT_REGIST".equals(intent.getAction())) {
                    ((MyVisitorsRecordListFrg) fragments.get(1)).refresh();
                }
            }
        };
        // Registered with the local manager, so only broadcasts sent through LocalBroadcastManager
        // in this process arrive, and only the two actions in the filter reach onReceive.
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Must mirror the registration in onCreate; without it refresh calls would keep reaching
        // fragments of a destroyed activity.
        localBroadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }

}
