/*
 * Lists the signed-in user's pets, read from the User singleton. The add button opens
 * AddPetsActivity, and tapping a row opens it in update mode for that pet. A local broadcast with
 * action REFRESH_PET_LIST triggers refresh, and onRefresh rebuilds the adapter from the
 * singleton's current list. The receiver is registered in onCreate and unregistered in onDestroy,
 * so broadcasts are heard only while this screen exists.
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
import com.syrorix.xilin.adapter.PetsListAdapter;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class PetsListActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.pets_list)
    XRecyclerView petsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pets);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("我的宠物");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without extras, AddPetsActivity is opened to add a new pet.
        title.setRightImage(R.drawable.add_icon);
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PetsListActivity.this, AddPetsActivity.class);
                startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        petsList.setLayoutManager(layoutManager);
        // The adapter gets the singleton's pet list as it is at this moment; later changes show up
        // only after a refresh builds a new adapter.
        petsList.setAdapter(new PetsListAdapter(User.getInstance().getPets(), new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(PetsListActivity.this, AddPetsActivity.class);
                // updateflag 1 together with the pet's id tells AddPetsActivity to edit that pet.
                intent.putExtra("updateflag", 1);
                // The position indexes the singleton's list again at click time, so it has to
                // match the list the adapter shows.
                intent.putExtra("id", User.getInstance().getPets().get(position).getId());
                startActivity(intent);
            }
        }));
        // All pets come at once, so load-more is off while pull-to-refresh stays on.
        petsList.setLoadingMoreEnabled(false);
        petsList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Rebuild the adapter from the current user's pet list
                petsList.setAdapter(new PetsListAdapter(User.getInstance().getPets(), new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(PetsListActivity.this, AddPetsActivity.class);
                        intent.putExtra("updateflag", 1);
                        intent.putExtra("id", User.getInstance().getPets().get(position).getId());
                        startActivity(intent);
                    }
                }));
                // No network call is made, so the refresh indicator is stopped as soon as the
                // adapter is replaced.
                petsList.refreshComplete();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // A LocalBroadcastManager delivers only within this app's process, so other screens can
        // ask for a refresh by action name.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        filter = new IntentFilter();
        filter.addAction("android.intent.action.REFRESH_PET_LIST");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // refresh() fires onRefresh above, which rebuilds the list from the singleton.
                petsList.refresh();
            }
        };
        broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Kept as fields so onDestroy can unregister the same receiver that onCreate registered.
     */
    LocalBroadcastManager broadcastManager;
    BroadcastReceiver receiver;
    IntentFilter filter;

    @Override
    protected void onDestroy() {
        // Unregistering before the activity goes away keeps later broadcasts from reaching a
        // destroyed list.
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
