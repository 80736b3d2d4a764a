/*
 * Shows the current community's buildings in a four-column grid and hands the chosen building back
 * to the caller through setResult. loadBuildingNos posts for the list and, on success, stores the
 * response in buildingNoData. It then wraps the list between a header entry (id -1) and a trailing
 * add entry (id -2), and installs a new adapter with two click listeners. One listener selects a
 * building or adds a new one. The other confirms and deletes a building. Every later add, delete
 * and span lookup reads that same shared list, and the title's right button switches the adapter's
 * select mode on and off.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.BuildingNoManagementAdapter;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.BuildingResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the intent extras "buildingno" and "username" for the header entry and "type" for how an
 * added building is handled.
 */
public class BuildingNoManagementActivity extends BaseActivity{
    @BindView(R.id.title)
    CustTitle title;

    @BindView(R.id.buildingno_list)
    RecyclerView buildingnoList;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;

    /**
     * Null until the first successful load. Each later successful response replaces it with a new
     * object.
     */
    BuildingResponse buildingNoData = null;

    /**
     * Replaced on each successful load; the add and delete callbacks call notifyDataSetChanged on
     * whichever adapter is current.
     */
    BuildingNoManagementAdapter adapter;

    /**
     * 0 means normal mode and 1 means select mode, mirrored into adapter.setSelectMode; it is
     * reset to 0 on each successful load so the toggle starts from the non-edit state.
     */
    int editMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buidingno_management);

        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("选择楼栋");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuildingNoManagementActivity.this.finish();
            }
        });

        // getSpanSize indexes buildingNoData, which is only filled before setAdapter runs in the
        // success handler. For a loaded list [header(-1), 12, 15, add(-2)], the spans are 4, 1, 1,
        // 4, so the header and the add entry each take a full row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        // Real buildings take one column; placeholder entries (id <= 0) span the whole row
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(buildingNoData.getBuildings().get(position).getId() > 0){
                    return 1;
                }
                else{
                    return 4;
                }
            }
        });

        buildingnoList.setLayoutManager(layoutManager);

        // The spinner is turned on by hand for the first load because no pull gesture starts it;
        // onFinish turns it off whether the request succeeds or fails.
        swipeContainer.setRefreshing(true);
        loadBuildingNos();

        // Each pull reruns the load, which on success replaces buildingNoData, the adapter and the
        // right-button listener.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBuildingNos();
            }
        });
    }

    /**
     * Posts with empty params; the {id} placeholder in the path becomes the current community id
     * from the User singleton, so community 7 gives .../community/7/buildings/list/.
     */
    public void loadBuildingNos(){
        RequestParams params = new RequestParams();
        AuthHttpClient client = new AuthHttpClient();
        String url = "http://203.0.113.10:18080" + "/xilin/dict/community/{id}/buildings/list/".replace("{id}", User.getInstance().getCurrentCommunityId()+"");
        client.postWithParams(this, url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Only a toast is shown; the previously loaded list and adapter stay in place.
                Toast.makeText(BuildingNoManagementActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // onFinish follows both success and failure, so the refresh spinner always stops.
                swipeContainer.setRefreshing(false);
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    BuildingResponse loaded = new BuildingResponse(responseString);

                    // The ret code is compared as the string "200"; any other code shows the
                    // server's msg and keeps the earlier data untouched.
                    if(!TextUtils.equals("200", loaded.getRet())){
                        Toast.makeText(BuildingNoManagementActivity.this, getResources().getString(R.string.error) + loaded.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // Assigned before the placeholders are inserted, so the span lookup and
                        // the click listeners all see the same list with the extra entries.
                        buildingNoData = loaded;
                        // Header entry (id -1) built from the intent extras, trailing entry (id -2) opens the add dialog
                        BuildingResponse.BuildingInfo ownBuilding = new BuildingResponse.BuildingInfo();
                        BuildingResponse.BuildingInfo add = new BuildingResponse.BuildingInfo();
                        ownBuilding.setId(-1);
                        ownBuilding.setBuildingNo(getIntent().getStringExtra("buildingno"));
                        ownBuilding.setBuildingName(getIntent().getStringExtra("username"));
                        add.setId(-2);
                        // Index 0 puts the header first and index size appends the add entry: a
                        // server list [A, B] becomes [own(-1), A, B, add(-2)].
                        buildingNoData.getBuildings().add(0, ownBuilding);
                        buildingNoData.getBuildings().add(buildingNoData.getBuildings().size(), add);

                        // The adapter receives the same list object that later adds and deletes
                        // mutate, which is why notifyDataSetChanged alone is enough to show the
                        // changes; the "type" extra defaults to 0.
                        buildingnoList.setAdapter(adapter = new BuildingNoManagementAdapter(buildingNoData.getBuildings(), getIntent().getIntExtra("type", 0), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // Any id of 0 or more counts as a real building and is returned
                                // with its number. The header (-1) matches neither branch, so
                                // tapping it does nothing.
                                if(buildingNoData.getBuildings().get(position).getId() >= 0) {
                                    Intent data = new Intent();
                                    data.putExtra("buildingNoId", buildingNoData.getBuildings().get(position).getId());
                                    data.putExtra("buildingNo", buildingNoData.getBuildings().get(position).getBuildingNo());
                                    BuildingNoManagementActivity.this.setResult(RESULT_OK, data);
                                    BuildingNoManagementActivity.this.finish();
                                }
                                else if(buildingNoData.getBuildings().get(position).getId() == -2){
                                    // inputType 1 is InputType.TYPE_CLASS_TEXT. With autoDismiss
                                    // off, the dialog stays open after empty input or a server
                                    // error and closes only through the dismiss call after a
                                    // successful add.
                                    new MaterialDialog.Builder(BuildingNoManagementActivity.this)
                                            .title("输入楼栋号")
                                            .inputType(1)
                                            .inputMaxLength(10)
                                            .autoDismiss(false)
                                            .input("楼栋号", "", new MaterialDialog.InputCallback() {
                                                @Override
                                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                                    // An empty entry only shows a toast; the dialog
                                                    // remains open for another try.
                                                    if(TextUtils.isEmpty(input)){
                                                        Toast.makeText(BuildingNoManagementActivity.this, "请输入楼栋号", Toast.LENGTH_SHORT).show();
                                                    }
                                                    else{
                                                        // Declared final so the success handler can read
                                                        // back the entered number with optString after the
                                                        // request returns.
                                                        final JSONObject data = new JSONObject();
                                                        try {
                                                            data.put("buildingNo", input);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                        AuthHttpClient httpClient = new AuthHttpClient();
                                                        httpClient.postJsonObject(BuildingNoManagementActivity.this, "/xilin/dict/community/buildings/add/", data, new TextHttpResponseHandler(){
                                                            @Override
                                                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                                Toast.makeText(BuildingNoManagementActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                                                            }

                                                            @Override
                                                            public void onStart() {
                                                                // showLoading and dismissLoading bracket the
                                                                // request; onFinish runs after both success and
                                                                // failure, so the loading indicator never stays up.
                                                                showLoading("正在添加...");
                                                                super.onStart();
                                                            }

                                                            @Override
                                                            public void onFinish() {
                                                                super.onFinish();
                                                                dismissLoading();
                                                            }

                                                            @Override
                                                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                                                Log.d("nfnf", responseString);
                                                                try {
                                                                    IdResponse response = new IdResponse(responseString);
                                                                    // The add response is read through
                                                                    // IdResponse.getResultCode, not the list response's
                                                                    // getRet.
                                                                    if(TextUtils.equals("200", response.getResultCode())){
                                                                        // With type 1, the new building is inserted at size
                                                                        // - 1, just before the add entry: [own, A, B, add]
                                                                        // has size 4, so it goes to index 3, giving [own, A,
                                                                        // B, new, add]. Any other type returns the new id
                                                                        // and number to the caller at once.
                                                                        if(getIntent().getIntExtra("type", 0) == 1) {
                                                                            BuildingResponse.BuildingInfo newInfo = new BuildingResponse.BuildingInfo();
                                                                            newInfo.setBuildingNo(data.optString("buildingNo"));
                                                                            newInfo.setId(response.getId());
                                                                            buildingNoData.getBuildings().add(buildingNoData.getBuildings().size() - 1, newInfo);
                                                                            adapter.notifyDataSetChanged();
                                                                        }
                                                                        else{
                                                                            Intent intent = new Intent();
                                                                            intent.putExtra("buildingNoId", response.getId());
                                                                            intent.putExtra("buildingNo", data.optString("buildingNo"));
                                                                            BuildingNoManagementActivity.this.setResult(RESULT_OK, intent);
                                                                            BuildingNoManagementActivity.this.finish();
                                                                        }
                                                                        // Reached only when the result code is "200", after
                                                                        // either branch, so the dialog closes only on a
                                                                        // successful add.
                                                                        dialog.dismiss();
                                                                    }
                                                                    else{
                                                                        // The server message is shown and the dialog stays
                                                                        // open with its input.
                                                                        Toast.makeText(BuildingNoManagementActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                } catch (JSONException e) {
                                                                    // An unparseable body shows a data-error toast, and
                                                                    // the dialog stays open.
                                                                    e.printStackTrace();
                                                                    Toast.makeText(BuildingNoManagementActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });


                                                    }
                                                }
                                            })
                                            .show();
                                }
                            }
                        }, new OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, final int position) {
                                // The adapter decides when this second listener fires. position is
                                // final, so the server callback removes the same index the
                                // confirmation was opened for.
                                new MaterialDialog.Builder(BuildingNoManagementActivity.this)
                                        .content("确定要删除:" + buildingNoData.getBuildings().get(position).getBuildingNo() + "？")
                                        .contentColor(Color.BLACK)
                                        .positiveText("确定")
                                        .negativeText("取消")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                // The body is an empty JSON object; the building id
                                                // goes into the path instead, so id 15 posts to
                                                // .../buildings/15/delete/.
                                                JSONObject data = new JSONObject();

                                                AuthHttpClient httpClient = new AuthHttpClient();
                                                httpClient.postJsonObject(BuildingNoManagementActivity.this, "/xilin/dict/community/buildings/{id}/delete/".replace("{id}", buildingNoData.getBuildings().get(position).getId() + ""), data, new TextHttpResponseHandler(){
                                                    @Override
                                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                        Toast.makeText(BuildingNoManagementActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onStart() {
                                                        showLoading("正在删除...");
                                                        super.onStart();
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        super.onFinish();
                                                        dismissLoading();
                                                    }

                                                    @Override
                                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                                        Log.d("nfnf", responseString);
                                                        try {
                                                            IdResponse response = new IdResponse(responseString);
                                                            if(!TextUtils.equals("200", response.getResultCode())){
                                                                Toast.makeText(BuildingNoManagementActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                            else{
                                                                // Removes the entry locally only after the server
                                                                // reports "200"; a rejected delete leaves the list
                                                                // as it was.
                                                                buildingNoData.getBuildings().remove(position);
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            Toast.makeText(BuildingNoManagementActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                            }
                                        })
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {

                                            }
                                        })
                                        .show();
                            }
                        }));

                        // Each successful load resets edit mode and rebinds the right button, so
                        // the toggle acts on the newly created adapter.
                        editMode = 0;
                        title.setRightText("编辑");
                        title.setOnClickRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each tap flips between mode 0 and mode 1, updating the adapter
                                // and the right-hand title text together.
                                if(editMode == 0){
                                    adapter.setSelectMode(1);
                                    editMode = 1;
                                    title.setRightText("完成");
                                }
                                else{
                                    adapter.setSelectMode(0);
                                    editMode = 0;
                                    title.setRightText("编辑");
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    // An unparseable list response shows a toast and leaves the previous data and
                    // adapter in place.
                    e.printStackTrace();
                    Toast.makeText(BuildingNoManagementActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
