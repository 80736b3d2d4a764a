/*
 * Shows the house numbers of one building, taken from the buildingId extra, in a four-column grid
 * with a full-width header row first and an add row last. The user can pick a house, which is
 * returned to the caller as a RESULT_OK intent with houseNoId and houseNo, add one through a text
 * dialog, or delete one while edit mode is on. loadHouses posts to the list endpoint. On a "200"
 * ret it stores the reply in the response field, adds the two extra rows, builds a new adapter
 * with a pick/add listener and a delete listener, and resets the edit toggle. The span lookup,
 * both listeners, the add handler and the delete handler all index into or change that one list,
 * and each change is followed by notifyDataSetChanged.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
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
import com.syrorix.xilin.adapter.HouseNoManagementAdapter;
import com.syrorix.xilin.bean.HouseListResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AuthHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseNoManagementActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.buildingno_list)
    RecyclerView buildingnoList;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;

    /**
     * Null until the first successful load. After that it holds the server's houses with the
     * header row at index 0 and the add row at the last index, so adapter positions map straight
     * onto list positions.
     */
    HouseListResponse response=null;
    HouseNoManagementAdapter adapter;

    /**
     * Holds 0 for normal mode and 1 for edit mode. It matches the value last passed to
     * adapter.setEditMode and decides which text the title's right button shows. It is reset to 0
     * whenever a new adapter is built.
     */
    int editMode=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houseno_management);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("房号管理");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        GridLayoutManager gridLayoutManager= new GridLayoutManager(this, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // houses take one column, the header and "add" rows span the full width
            @Override
            public int getSpanSize(int i) {
                return response.getList().get(i).getId()>0 ? 1 : 4;
            }
        });
        buildingnoList.setLayoutManager(gridLayoutManager);

        // The spinner is turned on by hand for the first load. The onFinish of loadHouses turns it
        // off after success and after failure.
        swipeContainer.setRefreshing(true);
        loadHouses();
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHouses();
            }
        });
    }

    /**
     * Fetches the building's full house list and rebuilds the grid from it. It is called once from
     * onCreate and again on each pull-to-refresh.
     */
    public void loadHouses() {
        RequestParams requestParams=new RequestParams();
        AuthHttpClient client=new AuthHttpClient();

        String url= "http://203.0.113.1:18080" + "/xilin/dict/community/building/{id}/houses/list/";
        // The building id replaces the {id} placeholder, and a missing extra gives 0. For example,
        // building 12 gives the path /xilin/dict/community/building/12/houses/list/.
        url=url.replace("{id}",getIntent().getIntExtra("buildingId",0)+"");

        // The params are empty, so unlike the select screen's search this asks for the list with
        // no name filter.
        client.postWithParams(this, url, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.d("nfnf",response);
                try {
                    // This is stored only after the ret check, so a non-200 reply leaves the list
                    // that the current adapter shows in place.
                    HouseListResponse houseListResponse=new HouseListResponse(response);
                    if(TextUtils.equals("200", houseListResponse.getRet())) {
                        HouseNoManagementActivity.this.response=houseListResponse;
                        HouseListResponse.House addressTitle=new HouseListResponse.House();
                        HouseListResponse.House addressAdd=new HouseListResponse.House();

                        // id -1 marks the header row, -2 the trailing "add" row
                        addressTitle.setId(-1);
                        // The header row shows the caller's hosueno and username extras through
                        // the houseNo and remarks fields.
                        addressTitle.setHouseNo(getIntent().getStringExtra("hosueno"));
                        addressTitle.setRemarks(getIntent().getStringExtra("username"));

                        addressAdd.setId(-2);

                        // The header goes in at index 0 and the add row at size(). Three houses
                        // h1, h2 and h3 become [header, h1, h2, h3, add] at positions 0 to 4.
                        HouseNoManagementActivity.this.response.getList().add(0, addressTitle);
                        HouseNoManagementActivity.this.response.getList().add(HouseNoManagementActivity.this.response.getList().size(), addressAdd);

                        // The second argument passes the type extra, with 0 as the default, to the
                        // adapter. The first listener handles taps and the second handles delete
                        // requests.
                        adapter=new HouseNoManagementAdapter(HouseNoManagementActivity.this.response.getList()
                                , getIntent().getIntExtra("type", 0), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int i) {
                                // Any id of 0 or more is a real house and is returned to the
                                // caller. The header row (-1) matches neither branch, so tapping
                                // it does nothing.
                                if(HouseNoManagementActivity.this.response.getList().get(i).getId()>=0) {
                                    Intent intent = new Intent();
                                    intent.putExtra("houseNoId", HouseNoManagementActivity.this.response.getList().get(i).getId());
                                    intent.putExtra("houseNo", HouseNoManagementActivity.this.response.getList().get(i).getHouseNo());
                                    HouseNoManagementActivity.this.setResult(RESULT_OK, intent);
                                    HouseNoManagementActivity.this.finish();
                                } else if(HouseNoManagementActivity.this.response.getList().get(i).getId()==-2) {
                                    // With autoDismiss(false), the dialog stays open after empty
                                    // input or a non-"200" reply so the user can try again. It
                                    // closes only through dialog.dismiss on success.
                                    new MaterialDialog.Builder(HouseNoManagementActivity.this).title("输入房号").autoDismiss(false)
                                            .inputType(InputType.TYPE_CLASS_TEXT)
                                            .inputMaxLength(10)
                                            .input("房号", "", new MaterialDialog.InputCallback() {
                                                @Override
                                                public void onInput(@NonNull final MaterialDialog dialog, CharSequence input) {
                                                    if (TextUtils.isEmpty(input)) {
                                                        Toast.makeText(HouseNoManagementActivity.this, "请输入房号", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        final JSONObject jsonObject = new JSONObject();
                                                        try {
                                                            jsonObject.put("houseNo", input);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                        AuthHttpClient client = new AuthHttpClient();
                                                        // This path is relative, unlike the full URL used
                                                        // for the list. The building id is filled in the
                                                        // same way as in loadHouses.
                                                        String url = "/xilin/dict/community/building/{id}/house/add/";
                                                        url=url.replace("{id}",getIntent().getIntExtra("buildingId",0)+"");
                                                        client.postJsonObject(HouseNoManagementActivity.this, url, jsonObject, new TextHttpResponseHandler() {
                                                            @Override
                                                            public void onSuccess(int statusCode, Header[] headers, String response) {
                                                                Log.d("nfnf", response);
                                                                try {
                                                                    IdResponse idResponse = new IdResponse(response);
                                                                    if (TextUtils.equals("200", idResponse.getResultCode())) {
                                                                        // With type 1 the user stays on this screen. The new
                                                                        // house goes in at size()-1, just before the add
                                                                        // row. For example, in a five-entry list with the
                                                                        // add row at index 4, the house takes index 4 and
                                                                        // the add row moves to 5. Any other type returns the
                                                                        // new house to the caller at once.
                                                                        if(getIntent().getIntExtra("type",0)==1) {
                                                                            HouseListResponse.House house=new HouseListResponse.House();
                                                                            house.setHouseNo(jsonObject.optString("houseNo"));
                                                                            house.setId(idResponse.getId());
                                                                            HouseNoManagementActivity.this.response.getList().add(HouseNoManagementActivity.this.response.getList().size()-1, house);
                                                                            adapter.notifyDataSetChanged();
                                                                        } else {
                                                                            Intent intent = new Intent();
                                                                            intent.putExtra("houseNoId", idResponse.getId());
                                                                            intent.putExtra("houseNo",
                                                                                    jsonObject.optString("houseNo"));
                                                                            setResult(RESULT_OK, intent);
                                                                            finish();
                                                                        }
                                                                        // Only the "200" path closes the dialog. Other
                                                                        // result codes leave it open and show the server's
                                                                        // message.
                                                                        dialog.dismiss();
                                                                    } else {
                                                                        Toast.makeText(HouseNoManagementActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                    Toast.makeText(HouseNoManagementActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                                }
                                                            }

                                                            @Override
                                                            public void onStart() {
                                                                // Paired with dismissLoading in onFinish() below.
                                                                showLoading("正在添加...");
                                                                super.onStart();
                                                            }

                                                            @Override
                                                            public void onFinish() {
                                                                super.onFinish();
                                                                dismissLoading();
                                                            }

                                                            @Override
                                                            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                                                                // The network error text has the HTTP status code
                                                                // appended, which the list load's failure toast does
                                                                // not do.
                                                                Toast.makeText(HouseNoManagementActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }
                                                }
                                            }).show();
                                }
                            }
                        }, new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int i) {
                                // The house at position i is captured when this dialog opens and is
                                // used both for the delete URL and for the removal on success.
                                final HouseListResponse.House house=HouseNoManagementActivity.this.response.getList().get(i);
                                // The prompt names the house at position i when the dialog opens,
                                // so it matches the house captured just above.
                                new MaterialDialog.Builder(HouseNoManagementActivity.this).content("确定要删除:"+HouseNoManagementActivity.this.response.getList().get(i).getHouseNo()+"？")
                                        .contentColor(Color.BLACK)
                                        .positiveText("确定")
                                        .negativeText("取消")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                                                JSONObject jsonObject=new JSONObject();
                                                try {
                                                    // The house id goes in the URL, and the body carries
                                                    // the building id under the key buildingNoId.
                                                    jsonObject.put("buildingNoId",getIntent().getIntExtra("buildingId",0));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                AuthHttpClient client=new AuthHttpClient();
                                                String url= "/xilin/dict/community/building/house/{id}/delete/";
                                                url=url.replace("{id}",house.getId()+"");
                                                client.postJsonObject(HouseNoManagementActivity.this, url, jsonObject, new TextHttpResponseHandler(){
                                                    @Override
                                                    public void onSuccess(int statusCode, Header[] headers, String response) {
                                                        Log.d("nfnf",response);
                                                        try {
                                                            IdResponse idResponse=new IdResponse(response);
                                                            if(TextUtils.equals("200",idResponse.getResultCode())) {
                                                                // remove(Object) finds the captured house by
                                                                // equality rather than by its old position, so an
                                                                // add made while the dialog was open does not shift
                                                                // which entry is removed.
                                                                HouseNoManagementActivity.this.response.getList().remove(house);
                                                                adapter.notifyDataSetChanged();
                                                            } else {
                                                                Toast.makeText(HouseNoManagementActivity.this, idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            Toast.makeText(HouseNoManagementActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }

                                                    @Override
                                                    public void onStart() {
                                                        // Paired with dismissLoading in onFinish() below.
                                                        showLoading("正在删除...");
                                                        super.onStart();
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        super.onFinish();
                                                        dismissLoading();
                                                    }

                                                    @Override
                                                    public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                                                        Toast.makeText(HouseNoManagementActivity.this, getResources().getString(R.string.network_error) + statusCode, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }
                                        })
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            }
                                        }).show();


                            }
                        });
                        buildingnoList.setAdapter(adapter);
                        // Each rebuild resets editMode and the right button's text and replaces
                        // the button's listener, so a refresh always brings the screen back to
                        // normal mode on this side.
                        editMode=0;
                        title.setRightText("编辑");
                        title.setOnClickRightListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Switches between 0 and 1. The new mode goes to the adapter
                                // first, then editMode and the button text are updated to match.
                                if(editMode==0) {
                                    adapter.setEditMode(1);
                                    editMode=1;
                                    title.setRightText("完成");
                                } else {
                                    adapter.setEditMode(0);
                                    editMode=0;
                                    title.setRightText("编辑");
                                }
                            }
                        });
                    }
                    else {
                        // A reply that parses but carries a ret other than "200" shows the generic
                        // error text followed by the server's msg.
                        Toast.makeText(HouseNoManagementActivity.this, getResources().getString(R.string.error)+ houseListResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HouseNoManagementActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                Toast.makeText(HouseNoManagementActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, which is why the refresh spinner
                // is stopped here rather than in onSuccess.
                swipeContainer.setRefreshing(false);
                super.onFinish();
            }
        });
    }
}
