/*
 * Shows another user's vehicles, taken as a serialized list from the "cars" extra, in a fixed
 * list, and opens a detail screen for a tapped entry. onCreate builds the adapter from that list
 * and gives it a click listener. The listener reads the same extra again and passes the chosen
 * element as "car" to OthersCarsDetailActivity.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.OthersCarListAdapter;
import com.syrorix.xilin.bean.UserProfile2;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.List;

public class OthersCarListActivity extends BaseActivity {


    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.cars_list)
    XRecyclerView carsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_cars);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("座驾");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        carsList.setLayoutManager(linearLayoutManager);
        // The cast is unchecked: the "cars" extra must be a serialized List of
        // UserProfile2.Vehicle, or the adapter receives the wrong type.
        OthersCarListAdapter carListAdapter = new OthersCarListAdapter((List<UserProfile2.Vehicle>)getIntent().getSerializableExtra("cars"), new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(OthersCarListActivity.this, OthersCarsDetailActivity.class);
                // The tapped position indexes the list read back from the intent, so it must be
                // within that list's size.
                intent.putExtra("car", (Serializable) ((List<UserProfile2.Vehicle>) getIntent().getSerializableExtra("cars")).get(position));
                startActivity(intent);
            }
        });
        carsList.setAdapter(carListAdapter);
        // Refresh and load-more are switched off because the data comes only from the intent and
        // nothing is fetched.
        carsList.setLoadingMoreEnabled(false);
        carsList.setPullRefreshEnabled(false);
    }



}
