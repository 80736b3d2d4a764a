/*
 * Shows the buildings of one community and hands the chosen building back to the caller; the
 * community id and the screen title come from the starting intent. onCreate binds the views, then
 * posts a request for the building list. On a reply whose ret is "200" the list is shown, and a
 * tap returns that building's id and number as the result with RESULT_OK. A network failure, any
 * other ret value or an unparseable reply each show a toast and leave the list empty.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.IdentitySelectAdapter;
import com.syrorix.xilin.bean.BuildingResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONException;

/**
 * 根据小区ID获取楼栋号列表
 */

public class BuidingsSelectActivity extends BaseActivity{

    @BindView(R.id.title)
    CustTitle title;

    @BindView(R.id.court_list)
    RecyclerView courtList;

    /**
     * Kept in a field so the item click handler can look up the tapped building by position in the
     * same list that was given to the adapter.
     */
    BuildingResponse buildingList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courtselect);
        ButterKnife.bind(this);
        // The left title button only closes the screen, so the caller gets no result set here.
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager layout = new LinearLayoutManager(this);
        courtList.setLayoutManager(layout);
        RequestParams params = new RequestParams();
        AuthHttpClient httpClient = new AuthHttpClient();
        // The community id replaces the {id} placeholder in the path. With no "id" extra the
        // default 0 is used, so an id of 12 asks for community 12 and a missing extra asks for
        // community 0.
        httpClient.postWithParams(this, "http://203.0.113.10:18080" + "/xilin/dict/community/{id}/buildings/list/".replace("{id}", getIntent().getIntExtra("id",0) + ""), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(BuidingsSelectActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf",responseString);
                try {
                    buildingList = new BuildingResponse(responseString);
                    // TextUtils.equals also accepts a null ret, which simply counts as not "200".
                    if(TextUtils.equals("200",buildingList.getRet())){
                        courtList.setAdapter(new IdentitySelectAdapter(buildingList.getBuildings(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent();
                                intent.putExtra("buildingNoId",buildingList.getBuildings().get(position).getId());
                                intent.putExtra("buildingNo",buildingList.getBuildings().get(position).getBuildingNo());
                                // The extras "buildingNoId" and "buildingNo" carry the choice back
                                // to the caller's onActivityResult.
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        }));
                    }else{
                        Toast.makeText(BuidingsSelectActivity.this, getResources().getString(R.string.error) + buildingList.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(BuidingsSelectActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
