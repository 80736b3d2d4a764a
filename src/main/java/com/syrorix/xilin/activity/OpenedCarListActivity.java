/*
 * Lists the owner's registered vehicles from the shared User record in a pull-to-refresh list, and
 * opens AddCarsActivity in edit mode when a row is tapped. onCreate builds the first list from
 * copies holding only number and parking space, adding a leading entry when the 'flag' extra is 1.
 * A refresh replaces the adapter with one over the owner's vehicle list itself, with no leading
 * entry. A local REFRESH_CAR_LIST broadcast triggers that refresh; its receiver is registered in
 * onCreate and removed in onDestroy. The right title button switches to CarListCheckActivity and
 * closes this screen.
 */
package com.syrorix.xilin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.OpenedCarListAdapter;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class OpenedCarListActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.cars_list)
    XRecyclerView carsList;
    /**
     * Holds the 'flag' extra. A value of 1 means the list has one leading row, and this value is
     * subtracted from a clicked position to reach the vehicle index.
     */
    int carListFlag = 0;
    LocalBroadcastManager localBroadcastManager;
    IntentFilter intentFilter;
    BroadcastReceiver refreshReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cars_opened);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("登记车辆信息");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenedCarListActivity.this.finish();
            }
        });
        title.setRightText("修改");
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OpenedCarListActivity.this, CarListCheckActivity.class);
                startActivity(intent);
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        carsList.setLayoutManager(linearLayoutManager);
        carListFlag = getIntent().getIntExtra("flag",0);
        List<User.VihiclesBean> vihiclesBeans = new ArrayList<>();
        // flag 1 puts an extra entry of type 2 in front of the vehicles
        if (carListFlag == 1) {
            User.VihiclesBean vihiclesBean = new User.VihiclesBean();
            vihiclesBean.setType(2);
            vihiclesBeans.add(vihiclesBean);
        }
        // getVehicles() on the owner information is read on every pass and must not be null. An
        // empty list leaves only the optional leading row.
        for (int i = 0; i < User.getInstance().getOwnerInformation().getVehicles().size(); i++) {
            User.VihiclesBean vihiclesBean = new User.VihiclesBean();
            vihiclesBean.setVehicleNumber(User.getInstance().getOwnerInformation().getVehicles().get(i).getVehicleNumber());
            vihiclesBean.setParkingSpace(User.getInstance().getOwnerInformation().getVehicles().get(i).getParkingSpace());
            vihiclesBeans.add(vihiclesBean);
        }
        carsList.setAdapter(new OpenedCarListAdapter(vihiclesBeans, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(OpenedCarListActivity.this,AddCarsActivity.class);
                // Opens AddCarsActivity to edit the vehicle with the given id, as updateflag 1
                // requests; with flag 1 the rows start below the header row.
                intent.putExtra("updateflag",1);
                // Example: with flag 1, tapping position 2 gives 2 - 1 = 1 and opens the vehicle
                // at index 1. Math.max keeps a tap on position 0 at index 0 instead of -1.
                intent.putExtra("id", User.getInstance().getVehicles().get(Math.max(0, position - carListFlag)).getId());
                startActivity(intent);
            }
        }));
        // Loading more is turned off, so only pull-to-refresh calls this listener and onLoadMore
        // stays empty.
        carsList.setLoadingMoreEnabled(false);
        carsList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The refreshed list has no leading row even when the flag is 1, so clicked
                // positions are used as indexes unchanged.
                carsList.setAdapter(new OpenedCarListAdapter(User.getInstance().getOwnerInformation().getVehicles(), new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(OpenedCarListActivity.this,AddCarsActivity.class);
                        intent.putExtra("updateflag",1);
                        intent.putExtra("id", User.getInstance().getVehicles().get(position).getId());
                        startActivity(intent);
                    }
                }));
                // The list is rebuilt from memory with no request made, so the refresh indicator
                // can be ended right away.
                carsList.refreshComplete();
            }

            @Override
            public void onLoadMore() {

            }
        });
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.REFRESH_CAR_LIST");
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // refresh() starts a pull-to-refresh on the list, which leads to onRefresh above
                // rebuilding the adapter.
                carsList.refresh();
            }
        };
        localBroadcastManager.registerReceiver(refreshReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in onCreate, so the receiver no longer refers
        // to this activity after it is destroyed.
        localBroadcastManager.unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }
}
