/*
 * Lists the current user's vehicles, taken from the User singleton, without fetching anything. The
 * add button opens AddCarsActivity blank; tapping a row opens it with updateflag 1 and that
 * vehicle's id for editing. A refresh just rebuilds the adapter from the singleton's current
 * vehicle list. A local "REFRESH_CAR_LIST" broadcast triggers that refresh, so other screens can
 * push changes here. The receiver registered in onCreate is unregistered in onDestroy.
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
import com.syrorix.xilin.adapter.CarListAdapter;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CarListActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.cars_list)
    XRecyclerView carsList;
    /**
     * Kept as fields so onDestroy unregisters the same receiver instance from the same manager.
     */
    BroadcastReceiver refreshReceiver;
    IntentFilter intentFilter3;
    LocalBroadcastManager localBroadcastManager3;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cars);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("我的座驾");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        title.setRightImage(R.drawable.add_icon);
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent=new Intent(CarListActivity.this,AddCarsActivity.class);
                startActivity(intent);
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        carsList.setLayoutManager(mLayoutManager);
        // The click handler reads the singleton's list at click time, so the position indexes the
        // list the user currently sees.
        carsList.setAdapter(new CarListAdapter(User.getInstance().getVehicles(), new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(CarListActivity.this,AddCarsActivity.class);
                intent.putExtra("updateflag",1);
                intent.putExtra("id",User.getInstance().getVehicles().get(position).getId());
                startActivity(intent);
            }
        }));
        carsList.setLoadingMoreEnabled(false);
        carsList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A new adapter is built rather than notifying the old one, so a vehicle list
                // replaced in the singleton is picked up too.
                carsList.setAdapter(new CarListAdapter(User.getInstance().getVehicles(), new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent=new Intent(CarListActivity.this,AddCarsActivity.class);
                        intent.putExtra("updateflag",1);
                        intent.putExtra("id",User.getInstance().getVehicles().get(position).getId());
                        startActivity(intent);
                    }
                }));
                // No network work is done, so the refresh is completed right away.
                carsList.refreshComplete();
            }

            @Override
            public void onLoadMore() {

            }
        });
        localBroadcastManager3 = LocalBroadcastManager.getInstance(this);
        intentFilter3 = new IntentFilter();
        intentFilter3.addAction("android.intent.action.REFRESH_CAR_LIST");
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Goes through onRefresh above, which rebuilds the list from the singleton.
                carsList.refresh();
            }
        };
        localBroadcastManager3.registerReceiver(refreshReceiver, intentFilter3);

    }

    @Override
    protected void onDestroy() {
        // Unregistering before the activity is destroyed keeps later broadcasts from reaching a
        // finished screen.
        localBroadcastManager3.unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

}
