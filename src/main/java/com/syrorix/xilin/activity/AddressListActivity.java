/*
 * Lists the user's communities in a pull-to-refresh list, with the current community first under a
 * header row, and checks permissions before adding a community or opening the member list. The
 * title's right button needs permissionMask22 and fewer than six communities before it opens
 * PositionActivity. Tapping the current community needs permissionMask26 before it opens
 * HomePeopleListActivity. A local broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, refreshes the list on address, community or user-info changes, and each refresh
 * rebuilds the adapter from User.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.CommunityAddressAdapter;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.RoleUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseActivity {


    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.court_list)
    XRecyclerView courtList;
    CommunityAddressAdapter communityAdapter;
    BroadcastReceiver refreshReceiver;
    LocalBroadcastManager broadcastManager;
    IntentFilter receiverFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("认证房屋");
        title.setRightImage(R.drawable.add_icon);
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any result other than HAS_RIGHT is passed to handleAuthStatus; resolveRight is
                // called a second time to get it.
                if (RoleUtils.resolveRight(RoleUtils.permissionMask22) != RoleType.HAS_RIGHT ) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask22));
                } else {
                    // With six or more communities, a dialog is shown instead of the add screen;
                    // for example, with 6 already joined, PositionActivity is not opened.
                    if(User.getInstance().getCommunities().size()>=6){
                        new MaterialDialog.Builder(AddressListActivity.this)
                                .content("您最多只能加入6个小区").contentColor(Color.BLACK)
                                .positiveText("确定").show();
                    }else {
                        Intent intent = new Intent(AddressListActivity.this, PositionActivity.class);
                        intent.putExtra("channelflag", 1);
                        startActivity(intent);
                    }
                }
            }
        });
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressListActivity.this.finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        courtList.setLayoutManager(layoutManager);
        courtList.setAdapter(communityAdapter = new CommunityAddressAdapter(buildCommunityList(), new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                // Only the row whose id equals the parsed current community id reacts to taps.
                // Header rows carry id -1, and other communities do nothing. getCurrentCommunityId
                // must parse as an int.
                if (communityAdapter.getCommunities2().get(position).getId() == Integer.parseInt(User.getInstance().getCurrentCommunityId())) {
                    if (RoleUtils.resolveRight(RoleUtils.permissionMask26) != RoleType.HAS_RIGHT) {
                        handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask26));
                    } else {
                        Intent intent = new Intent(AddressListActivity.this, HomePeopleListActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }));
        // Only pull-to-refresh is used: the data comes from the cached User, so there is nothing
        // further to load.
        courtList.setLoadingMoreEnabled(false);
        courtList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh replaces the adapter with a new one built from current User data, using
                // the same tap handling as in onCreate, and then ends the refresh animation.
                courtList.setAdapter(communityAdapter = new CommunityAddressAdapter(buildCommunityList(), new OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        if (communityAdapter.getCommunities2().get(position).getId() == Integer.parseInt(User.getInstance().getCurrentCommunityId())) {
                            if (RoleUtils.resolveRight(RoleUtils.permissionMask26) != RoleType.HAS_RIGHT) {
                                handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask26));
                            } else {
                                Intent intent = new Intent(AddressListActivity.this, HomePeopleListActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                }));
                courtList.refreshComplete();
            }

            @Override
            public void onLoadMore() {

            }
        });
        broadcastManager = LocalBroadcastManager.getInstance(this);
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("android.intent.action.REFRESH_ADDRESS_LIST");
        receiverFilter.addAction("android.intent.action.CHANGE_COMMUNITY");
        receiverFilter.addAction("android.intent.action.REFRESH_USER_INFO");
        // Each of the three actions calls courtList.refresh(), which runs onRefresh above.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                courtList.refresh();
            }
        };
        broadcastManager.registerReceiver(refreshReceiver, receiverFilter);
    }

    /**
     * 构建小区列表：当前小区和其他小区前各加一个标题项
     */

    public List<User.CommunitiesBean> buildCommunityList() {
        // Finds the current community by comparing each id with the parsed current id; if several
        // matched, the last one would win.
        User.CommunitiesBean currentCommunity = null;
        List<User.CommunitiesBean> ret = new ArrayList<>();
        for (User.CommunitiesBean b : User.getInstance().getCommunities()) {
            if (b.getId() == Integer.parseInt(User.getInstance().getCurrentCommunityId()))
                currentCommunity = b;

        }
        // When a current community exists, the list is: the "当前小区" header, the current community,
        // the "其他小区" header, then the rest. For example, ids 3, 5 and 8 with current 5 give
        // [header, 5, header, 3, 8]. With no match, no headers are added.
        if (currentCommunity != null) {
            User.CommunitiesBean b = new User.CommunitiesBean();
            b.setName("当前小区");
            b.setId(-1);
            ret.add(b);//为了打标用
            // Sets the current flag on the bean taken from User's community list before it is
            // added.
            currentCommunity.setCurrentCommunity(true);
            ret.add(currentCommunity);

            b = new User.CommunitiesBean();
            b.setName("其他小区");
            b.setId(-1);
            ret.add(b);
        }
        // Other communities keep their order from User, skipping only the current id.
        for (User.CommunitiesBean b : User.getInstance().getCommunities()) {
            if (b.getId() != Integer.parseInt(User.getInstance().getCurrentCommunityId()))
                ret.add(b);
        }
        return ret;
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so the receiver stops when
        // the activity is destroyed.
        broadcastManager.unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }
}
