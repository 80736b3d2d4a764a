/*
 * Lists the buildings of the user's current community in a pull-to-refresh list and opens house
 * number management for a building when it is tapped. onCreate sets up the list with refresh on
 * and load-more off, then starts a refresh, which calls loadBuildingNos; each later pull runs it
 * again. Every load posts a request and, on ret "200", replaces the adapter with the new list. The
 * refresh spinner ends when the request finishes, whether it failed or not.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.AdminListAdapter;
import com.syrorix.xilin.adapter.BuildingNoListAdapter;
import com.syrorix.xilin.bean.BuildingResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONException;

/**
 * 楼栋号列表，点击楼栋进入房号管理
 */
public class BuildingNoListActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;

    @BindView(R.id.court_list)
    XRecyclerView neighberList;

    /**
     * Replaced on each load together with the adapter, so a position passed to the click handler
     * indexes the list that is on screen.
     */
    BuildingResponse buildingList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neighber_list);

        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("楼栋号");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        neighberList.setLayoutManager(layoutManager);
        // Only one page is loaded, so onLoadMore below is left empty.
        neighberList.setLoadingMoreEnabled(false);
        neighberList.setPullRefreshEnabled(true);
        neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadBuildingNos();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // An adapter with no data is attached before the first refresh so the list has one while
        // the first request runs; it is replaced when a reply succeeds.
        neighberList.setAdapter(new AdminListAdapter(null,null));
        neighberList.refresh();
    }

    public void loadBuildingNos(){
        RequestParams params = new RequestParams();
        AuthHttpClient httpClient = new AuthHttpClient();
        // Unlike the picker screen, this one takes the community id from the current user rather
        // than from the intent.
        httpClient.postWithParams(this, "http://203.0.113.10:18080" + "/xilin/dict/community/{id}/buildings/list/".replace("{id}", User.getInstance().getCurrentCommunityId() + ""), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(BuildingNoListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // onFinish runs after either onSuccess or onFailure, so the pull header is closed
                // in both cases.
                neighberList.refreshComplete();
                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf",responseString);
                try {
                    buildingList = new BuildingResponse(responseString);
                    if(TextUtils.equals("200",buildingList.getRet())){
                        neighberList.setAdapter(new BuildingNoListAdapter(buildingList.getBuildings(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(BuildingNoListActivity.this,HouseNoManagementActivity.class);
                                // type 1 is passed as given to HouseNoManagementActivity; this
                                // screen does not wait for a result.
                                intent.putExtra("buildingId",buildingList.getBuildings().get(position).getId());
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }
                        }));
                    }else{
                        Toast.makeText(BuildingNoListActivity.this, getResources().getString(R.string.error) + buildingList.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BuildingNoListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
