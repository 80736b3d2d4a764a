/*
 * Lets the user choose a residential community, either from the list the server returns for the
 * device's located city or by searching names within a chosen city. onCreate binds the views,
 * starts the Baidu LocationClient and wires up the title bar, the relocate row, the city picker
 * and the search box. CityLocationListener takes one location result, records cityId and stops the
 * client, then either hands the city to an open CityPicker or calls verifyLocation. verifyLocation
 * and the search watcher both post to the server, parse the reply into the shared
 * communityResponse field and build a CourtSelectAdapter whose row taps open a confirmation
 * dialog. Confirming either opens visitor registration, when the launching intent's flag is 2, or
 * posts a join request; on success the user is saved, broadcasts are sent and the activity moves
 * on.
 */
package com.syrorix.xilin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.CourtSelectAdapter;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.LoginResponse2;
import com.syrorix.xilin.bean.CommunityListResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The location callback, the search watcher and the adapters' click handlers share state through
 * cityId and communityResponse, all on the main thread through the SDK and HTTP callbacks.
 */
public class PositionActivity extends BaseActivity {

    @BindView(R.id.search_input)
    EditText searchInput;
    @BindView(R.id.court_list)
    RecyclerView courtList;

    /**
     * Created and started in onCreate, and unregistered and stopped in onDestroy;
     * setLocationOption must run after it is created and before the first start call, which is the
     * order onCreate uses.
     */
    public LocationClient locationClient = null;
    /**
     * Built when the field is initialised so that the same instance is registered in onCreate and
     * later passed to unRegisterLocationListener in onDestroy, which needs that same object.
     */
    public BDLocationListener locationListener = new CityLocationListener();
    @BindView(R.id.title)
    CustTitle title;

    /**
     * Overwritten by each successful parse, from either the search box or verifyLocation. The row
     * click handlers read it by position when a row is tapped, so they see whichever response was
     * parsed last.
     */
    CommunityListResponse communityResponse = null;

    /**
     * Sent as the cityId parameter of every search. It stays "0" until a location result (the ad
     * code), a CityPicker pick (the city code) or a "citycode" result extra replaces it.
     */
    String cityId = "0";
    @BindView(R.id.relocation_container)
    LinearLayout reLocationContainer;

    /**
     * Read from the launching intent's "channelflag" extra near the end of onCreate, defaulting to
     * 0, and passed on unchanged to InviInputActivity and CourtConfirmActivity.
     */
    int channelFlag;

    @BindView(R.id.titlecontainer)
    LinearLayout titleContainer;
    @BindView(R.id.invitation_code)
    TextView invitationCode;
    @BindView(R.id.empty_content)
    TextView emptyContent;
    @BindView(R.id.add_community)
    TextView addCommunity;

    /**
     * Only the invitation code view is bound to this handler, so the switch has a single case.
     */
    @OnClick({R.id.invitation_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.invitation_code:

                // finish() runs right after startActivity, so pressing back from the invitation
                // screen does not return here.
                startActivity(new Intent(this, InviInputActivity.class).putExtra("channelflag", channelFlag));
                finish();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, because the bound views are looked up
        // in the inflated layout. Every later use of those fields depends on that binding.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position);

        ButterKnife.bind(this);

        // The layout manager must be set before any adapter, because the RecyclerView cannot lay
        // out rows without one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        courtList.setLayoutManager(layoutManager);
        // The left button only closes this screen; no result is set.
        title.setLeftImage(R.drawable.cancel);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setCenterText("选择小区");


        // Placeholder text. The location listener replaces it with the city name or a failure
        // text, and a picker choice replaces it with the picked city.
        title.setRightText("定位中...");

        // The invitation code entry is hidden when the User singleton has no phone number; an
        // empty string and null both count as missing.
        if (TextUtils.isEmpty(User.getInstance().getPhoneNumber()))
            invitationCode.setVisibility(View.GONE);

        // Hidden at start; the click listener attached further down opens ReportCommunityActivity
        // only while the view is visible.
        addCommunity.setVisibility(View.GONE);


        //定位初始化
        locationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        locationClient.registerLocationListener(locationListener);
        //配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
        setLocationOption();
        //开始定位
        locationClient.start();

        // Three cases, checked in order. If location services are off, a dialog offers the system
        // settings screen. If services are on but coarse location is not granted, permission is
        // requested. Otherwise the client is started again, after it was already started above.
        if (!AppUtils.isLocationEnabled(this)) {
            new MaterialDialog.Builder(this).title("定位服务未开启")
                    .content("请在位置设置->打开GPS\n开启定位服务。")
                    .contentColor(Color.BLACK)
                    .positiveText("去开启").negativeText("暂不开启")
                    .negativeColor(getResources().getColor(R.color.generaltextcolor))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Request code 52 is what onActivityResult checks on return; it then
                            // re-runs the permission check or reports failure.
                            startActivityForResult(intent, 52);
                        }
                    }).show();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Request code 137 is handled in onRequestPermissionsResult, which starts the client
            // when the permission is granted and otherwise shows the failure text and queries with
            // a blank location.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 137);
        } else {
            // Calls start again on a client that was already started just above in onCreate.
            locationClient.start();

        }

        // Opens the community report screen without finishing this one, so the user can come back
        // to the list.
        addCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(PositionActivity.this, ReportCommunityActivity.class);
                startActivity(intent);
            }
        });

        // The relocate row repeats the onCreate check: services off opens the settings dialog, a
        // missing permission requests it, and otherwise the client starts and the listener runs on
        // the next result.
        reLocationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!AppUtils.isLocationEnabled(PositionActivity.this)) {
                    // A blank BDLocation is passed so the community query still runs when services
                    // are off. verifyLocation adds address fields only when the location's city is
                    // not empty, so this request carries no location data.
                    verifyLocation(new BDLocation());
                    new MaterialDialog.Builder(PositionActivity.this).title("定位服务未开启")
                            .content("请在位置设置->打开GPS\n开启定位服务。")
                            .contentColor(Color.BLACK)
                            .positiveText("去开启").negativeText("暂不开启")
                            .negativeColor(getResources().getColor(R.color.generaltextcolor))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, 52);
                                }
                            }).show();
                } else if (ContextCompat.checkSelfPermission(PositionActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(PositionActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 137);
                } else {
                    locationClient.start();

                }


            }
        });

        // The right side of the title opens the CityPicker, whose callbacks below update the
        // title, cityId and the location client.
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CityPicker.from(PositionActivity.this)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {

                                // The title shows the picked name and cityId takes the picker's
                                // code, so later searches are scoped to that city.
                                title.setRightText(data.getName());
                                cityId = data.getCode();

                                // An adapter built with null data and a null listener clears the
                                // rows. Text already typed in the search box is not searched again
                                // until it changes.
                                courtList.setAdapter(new CourtSelectAdapter(null, null));
                            }

                            @Override
                            public void onCancel() {

                                // Stopping on cancel ends any location request still running; the
                                // null check keeps this from throwing if the client was never
                                // created.
                                if (locationClient != null)
                                    locationClient.stop();
                                Toast.makeText(getApplicationContext(), "取消选择", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLocate() {

                                // Restarting the client makes CityLocationListener run again;
                                // while the picker is showing, that listener passes the result
                                // back through locateComplete.
                                locationClient.start();
                            }
                        }).show();
            }
        });

        // Read after the listeners are attached, but only click handlers use it, and those cannot
        // run before onCreate returns.
        channelFlag = getIntent().getIntExtra("channelflag", 0);


        // Each change to the text sends one request, with no debouncing; the check on the reply
        // below keeps only the reply for the current text.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text clears the list and sends no request, so deleting the whole query
                // never shows results for an empty name.
                if (TextUtils.isEmpty(s.toString())) {

                    courtList.setAdapter(new CourtSelectAdapter(null, null));

                    return;
                }

                RequestParams params = new RequestParams();
                // The query is captured as a final local so that the reply handler can compare it
                // with the box contents when the reply arrives.
                final String query = s.toString();
                params.add("name", s.toString());
                // cityId is read when the text changes, so a city picked later affects only later
                // edits.
                params.add("cityId", cityId);

                Log.d("nfnf", "citycode:" + params.toString());

                AuthHttpClient httpClient = new AuthHttpClient();

                // Form-encoded post of name and cityId; the handler's callbacks run after the
                // reply arrives, so the search box may have changed by then.
                httpClient.postWithParams(PositionActivity.this, "http://203.0.113.1:18080/xilin/dict/community/query/", params, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        Toast.makeText(PositionActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                        Log.d("nfnf", responseString);
                        // Stale replies are dropped. Example: the user types "ab" and then "abc";
                        // if the "ab" reply arrives after the "abc" one, "ab" does not equal
                        // "abc", so it returns and the newer rows stay.
                        if (!TextUtils.equals(query, searchInput.getText().toString()))
                            return;
                        try {
                            // The constructor may throw JSONException on a malformed body; the
                            // catch at the end of this handler shows the data error toast and
                            // leaves the list as it was.
                            communityResponse = new CommunityListResponse(responseString);

                            // Only the string "200" in the ret field counts as success. Any other
                            // value shows the error text with the server message and keeps the
                            // previous rows and the previous visibility.
                            if (!TextUtils.equals("200", communityResponse.getRet())) {
                                Toast.makeText(PositionActivity.this, getResources().getString(R.string.error) + communityResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // A null or empty list hides the RecyclerView; the adapter below is
                            // still built with that list, so a later non-empty reply makes it
                            // visible again.
                            if (communityResponse.getCommunities() == null || communityResponse.getCommunities().size() == 0)
                                courtList.setVisibility(View.GONE);
                            else
                                courtList.setVisibility(View.VISIBLE);

                            // Each reply gets a new adapter, whose click listener resolves the
                            // tapped position against communityResponse when the row is tapped.
                            courtList.setAdapter(new CourtSelectAdapter(communityResponse.getCommunities(), new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, final int position) {

                                    // The launching intent's "flag" extra decides the flow. A
                                    // value of 2 confirms a visit and opens visitor registration;
                                    // any other value, including the default 0, confirms joining
                                    // and posts an authentication request.
                                    if (getIntent().getIntExtra("flag", 0) == 2) {

                                        new MaterialDialog.Builder(PositionActivity.this).title("提醒")
                                                .content("您要访问的小区是：" + communityResponse.getCommunities().get(position).getName())
                                                .positiveText("确认").negativeText("取消")
                                                .negativeColor(getResources().getColor(R.color.generaltextcolor))
                                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(MaterialDialog dialog, DialogAction which) {

                                                        dialog.dismiss();
                                                    }
                                                })
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(MaterialDialog dialog, DialogAction which) {

                                                        // The tapped community's name and id go to
                                                        // VisitorRegistActivity, and finish() removes this
                                                        // screen from the back stack.
                                                        Intent intent = new Intent(PositionActivity.this, VisitorRegistActivity.class);

                                                        intent.putExtra("communityName", communityResponse.getCommunities().get(position).getName());
                                                        intent.putExtra("communityId", communityResponse.getCommunities().get(position).getId());
                                                        startActivity(intent);
                                                        dialog.dismiss();
                                                        finish();
                                                    }
                                                }).show();
                                    } else {

                                        new MaterialDialog.Builder(PositionActivity.this).title("提醒")
                                                .content("您要加入的小区是：" + communityResponse.getCommunities().get(position).getName())
                                                .positiveText("确认加入").negativeText("我再想想")
                                                .negativeColor(getResources().getColor(R.color.generaltextcolor))
                                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                    @Override
                                                    public void onClick(MaterialDialog dialog, DialogAction which) {

                                                        // The JSONException from put is only logged; the
                                                        // request below is still sent with whatever the
                                                        // object holds.
                                                        JSONObject jsonObject = new JSONObject();

                                                        try {
                                                            jsonObject.put("communityId", communityResponse.getCommunities().get(position).getId());
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                        // 当前帐号没有进入小区，发送小区认证
                                                        AuthHttpClient client = new AuthHttpClient();

                                                        // Posts the tapped community id as a JSON body.
                                                        // onStart shows a loading indicator and onFinish
                                                        // removes it, and onFinish runs after either success
                                                        // or failure.
                                                        client.postJsonObject(PositionActivity.this,"/xilin/user/location/authenticate/", jsonObject, new TextHttpResponseHandler() {
                                                            @Override
                                                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                                                                Toast.makeText(PositionActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                                            }

                                                            @Override
                                                            public void onFinish() {
                                                                super.onFinish();

                                                                dismissLoading();
                                                            }

                                                            @Override
                                                            public void onStart() {
                                                                super.onStart();

                                                                showLoading("正在加入...");
                                                            }

                                                            @Override
                                                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                                                Log.d("nfnf", "sendid:" + responseString);

                                                                try {

                                                                    // LoginResponse2 parses the reply and may throw
                                                                    // JSONException, which the catch below turns into
                                                                    // the data error toast.
                                                                    LoginResponse2 response = new LoginResponse2(responseString);

                                                                    // Result code "200" is success. "220004" shows the
                                                                    // server message in a dialog that must be
                                                                    // acknowledged, and any other code shows it as a
                                                                    // short toast; neither failure path leaves the
                                                                    // screen.
                                                                    if (!TextUtils.equals("200",response.getResultCode())) {

                                                                        if (TextUtils.equals("220004",response.getResultCode())) {

                                                                            new MaterialDialog.Builder(PositionActivity.this).title("提示")
                                                                                    .content(response.getMessage())
                                                                                    .positiveText("确定")
                                                                                    .show();
                                                                        } else {
                                                                            Toast.makeText(PositionActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                                                                        }

                                                                    } else {

                                                                        // On success the User singleton is serialised with
                                                                        // fastjson and written to the "userinfo" text file,
                                                                        // and AppUtils.reloginHuanxin is then called.
                                                                        AppUtils.writeTextFile(SyrorixApplication.getInstance().getApplicationContext(), "userinfo", com.alibaba.fastjson.JSONObject.toJSONString(User.getInstance()));

                                                                        AppUtils.reloginHuanxin();

                                                                        // A "logintype" extra of 2 or 3 goes straight to
                                                                        // MainActivity and returns, skipping the broadcasts
                                                                        // and CourtConfirmActivity below.
                                                                        if (getIntent().getIntExtra("logintype", 0) == 2 || getIntent().getIntExtra("logintype", 0) == 3) {
                                                                            Log.d("nfnf", "else");
                                                                            Intent intent = new Intent(PositionActivity.this, MainActivity.class);
                                                                            startActivity(intent);
                                                                            finish();

                                                                            return;
                                                                        }
                                                                        // The "id" extra comes from
                                                                        // AppUtils.getCurrentCommunity() rather than from
                                                                        // the tapped row, and channelFlag is forwarded
                                                                        // unchanged.
                                                                        Intent intent = new Intent(PositionActivity.this, CourtConfirmActivity.class);
                                                                        intent.putExtra("channelflag", channelFlag);
                                                                        intent.putExtra("id", AppUtils.getCurrentCommunity().getId());

                                                                        // The three actions are sent through
                                                                        // LocalBroadcastManager, so only receivers
                                                                        // registered with it inside this app process get
                                                                        // them. They are sent before the next activity
                                                                        // starts.
                                                                        Intent refreshAddress = new Intent("android.intent.action.REFRESH_ADDRESS_LIST");
                                                                        Intent changeCommunity = new Intent("android.intent.action.CHANGE_COMMUNITY");
                                                                        Intent refreshUserInfo = new Intent("android.intent.action.REFRESH_USER_INFO");
                                                                        LocalBroadcastManager.getInstance(PositionActivity.this).sendBroadcast(refreshAddress);
                                                                        LocalBroadcastManager.getInstance(PositionActivity.this).sendBroadcast(changeCommunity);
                                                                        LocalBroadcastManager.getInstance(PositionActivity.this).sendBroadcast(refreshUserInfo);
                                                                        startActivity(intent);
                                                                        finish();

                                                                    }



                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();

                                                                    Toast.makeText(PositionActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });


                                                        // The dialog is dismissed as soon as the request is
                                                        // queued, without waiting for the reply; the loading
                                                        // indicator from onStart covers the wait.
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                    }


                                }
                            }));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(PositionActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });



            }
        });


    }


    /**
     * 设置相关参数
     */
    private void setLocationOption() {
        // High accuracy, bd09ll coordinates, address, description and POI results are requested;
        // the scan span means the SDK keeps reporting every second until the listener stops it.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式为高精度
        option.setCoorType("bd09ll"); //设置返回的定位结果坐标系
        // The listener calls stop after its first callback, so each start call in practice
        // produces one result despite this interval.
        option.setScanSpan(1000); //设置发起定位请求的间隔，单位毫秒
        option.setIsNeedAddress(true); //需要地址信息
        option.setOpenGps(true); //使用gps
        option.setLocationNotify(true); //设置是否当gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true); //需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true); //需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false); //设置是否在stop的时候杀死定位SDK的进程
        option.SetIgnoreCacheException(false); //设置是否收集CRASH信息
        option.setEnableSimulateGps(false); //设置是否需要过滤GPS仿真结果
        // The options take effect for the next start; onCreate calls this method before its first
        // start call.
        locationClient.setLocOption(option);
    }

    /**
     * Posts the device location to the verify endpoint and shows the communities that come back,
     * with the same row dialogs as the search box. A null argument, such as a missing "location"
     * result extra, returns before any request is sent.
     */
    public void verifyLocation(BDLocation site) {
        if (site == null) return;

        RequestParams params = new RequestParams();

        // Address and coordinates are added only when the city is present; otherwise the post
        // carries no parameters at all.
        if (!TextUtils.isEmpty(site.getCity())) {
            params.add("province", site.getProvince());
            params.add("city", site.getCity());
            params.add("district", site.getDistrict());
            params.add("street", site.getStreet());

            // The latitude and longitude doubles become strings through concatenation with an
            // empty string, in Java's default double format.
            params.add("lon", site.getLongitude() + "");
            params.add("lat", site.getLatitude() + "");
        }

        AuthHttpClient httpClient = new AuthHttpClient();

        httpClient.postWithParams(PositionActivity.this, "http://203.0.113.1:18080/xilin/user/location/verify/", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Toast.makeText(PositionActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onStart() {
                // The loading text is shown when the request starts and dismissed in onFinish,
                // which runs after success or failure.
                showLoading("搜索小区...");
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
                    // Unlike the search reply, this one has no query to compare, so every
                    // successful reply replaces communityResponse and the list, even one that
                    // arrives after a search reply.
                    communityResponse = new CommunityListResponse(responseString);

                    // The same success rule as the search path applies: only ret "200" continues;
                    // otherwise the message is toasted and the list is not changed.
                    if (!TextUtils.equals("200", communityResponse.getRet())) {
                        Toast.makeText(PositionActivity.this, getResources().getString(R.string.error) + communityResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // An empty or null list hides the RecyclerView, in the same way as the search
                    // path.
                    if (communityResponse.getCommunities() == null || communityResponse.getCommunities().size() == 0)
                        courtList.setVisibility(View.GONE);
                    else
                        courtList.setVisibility(View.VISIBLE);

                    courtList.setAdapter(new CourtSelectAdapter(communityResponse.getCommunities(), new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, final int position) {

                            // The "flag" extra is checked again here: 2 means a visitor
                            // confirmation and anything else means joining.
                            if (getIntent().getIntExtra("flag", 0) == 2) {

                                new MaterialDialog.Builder(PositionActivity.this).title("提醒")
                                        .content("您要访问的小区是：" + communityResponse.getCommunities().get(position).getName())
                                        .positiveText("确认").negativeText("取消")
                                        .negativeColor(getResources().getColor(R.color.generaltextcolor))
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {

                                                dialog.dismiss();
                                            }
                                        })
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {

                                                // Passes the tapped community's name and id to
                                                // visitor registration and closes this screen.
                                                Intent intent = new Intent(PositionActivity.this, VisitorRegistActivity.class);

                                                intent.putExtra("communityName", communityResponse.getCommunities().get(position).getName());
                                                intent.putExtra("communityId", communityResponse.getCommunities().get(position).getId());
                                                startActivity(intent);
                                                dialog.dismiss();
                                                finish();
                                            }
                                        }).show();
                            } else {

                                new MaterialDialog.Builder(PositionActivity.this).title("提醒")
                                        .content("您要加入的小区是：" + communityResponse.getCommunities().get(position).getName())
                                        .positiveText("确认加入").negativeText("我再想想")
                                        .negativeColor(getResources().getColor(R.color.generaltextcolor))
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {

                                                // The JSONException from put is only logged; the
                                                // authentication post below is still sent.
                                                JSONObject jsonObject = new JSONObject();

                                                try {
                                                    jsonObject.put("communityId", communityResponse.getCommunities().get(position).getId());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                // 当前帐号没有进入小区，发送小区认证
                                                AuthHttpClient client = new AuthHttpClient();

                                                // The same join request as the search path, with a
                                                // loading indicator between onStart and onFinish.
                                                client.postJsonObject(PositionActivity.this,"/xilin/user/location/authenticate/", jsonObject, new TextHttpResponseHandler() {
                                                    @Override
                                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                                                        Toast.makeText(PositionActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        super.onFinish();

                                                        dismissLoading();
                                                    }

                                                    @Override
                                                    public void onStart() {
                                                        super.onStart();

                                                        showLoading("正在加入...");
                                                    }

                                                    @Override
                                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                                        Log.d("nfnf", "sendid:" + responseString);

                                                        try {

                                                            LoginResponse2 response = new LoginResponse2(responseString);

                                                            // "200" continues, "220004" shows a dialog with the
                                                            // server message, and any other code shows it as a
                                                            // toast.
                                                            if (!TextUtils.equals("200",response.getResultCode())) {

                                                                if (TextUtils.equals("220004",response.getResultCode())) {

                                                                    new MaterialDialog.Builder(PositionActivity.this).title("提示")
                                                                            .content(response.getMessage())
                                                                            .positiveText("确定")
                                                                            .show();
                                                                } else {
                                                                    Toast.makeText(PositionActivity.this,response.getMessage(),Toast.LENGTH_SHORT).show();
                                                                }

                                                            } else {

                                                                // Persists the User singleton as JSON to "userinfo"
                                                                // before re-login and navigation.
                                                                AppUtils.writeTextFile(SyrorixApplication.getInstance().getApplicationContext(), "userinfo", com.alibaba.fastjson.JSONObject.toJSONString(User.getInstance()));

                                                                AppUtils.reloginHuanxin();

                                                                // A "logintype" of 2 or 3 opens MainActivity and
                                                                // returns without broadcasting.
                                                                if (getIntent().getIntExtra("logintype", 0) == 2 || getIntent().getIntExtra("logintype", 0) == 3) {
                                                                    Log.d("nfnf", "else");
                                                                    Intent intent = new Intent(PositionActivity.this, MainActivity.class);
                                                                    startActivity(intent);
                                                                    finish();

                                                                    return;
                                                                }
                                                                // The next screen gets channelFlag and the id from
                                                                // AppUtils.getCurrentCommunity().
                                                                Intent intent = new Intent(PositionActivity.this, CourtConfirmActivity.class);
                                                                intent.putExtra("channelflag", channelFlag);
                                                                intent.putExtra("id", AppUtils.getCurrentCommunity().getId());

                                                                // Local broadcasts go only to receivers registered
                                                                // through LocalBroadcastManager in this process.
                                                                Intent refreshAddress = new Intent("android.intent.action.REFRESH_ADDRESS_LIST");
                                                                Intent changeCommunity = new Intent("android.intent.action.CHANGE_COMMUNITY");
                                                                Intent refreshUserInfo = new Intent("android.intent.action.REFRESH_USER_INFO");
                                                                LocalBroadcastManager.getInstance(PositionActivity.this).sendBroadcast(refreshAddress);
                                                                LocalBroadcastManager.getInstance(PositionActivity.this).sendBroadcast(changeCommunity);
                                                                LocalBroadcastManager.getInstance(PositionActivity.this).sendBroadcast(refreshUserInfo);
                                                                startActivity(intent);
                                                                finish();

                                                            }



                                                        } catch (JSONException e) {
                                                            e.printStackTrace();

                                                            Toast.makeText(PositionActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });


                                                // Dismissed right after the request is queued; the
                                                // reply is handled by the callbacks above.
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }


                        }
                    }));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PositionActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK reads "cityname", "citycode" and a parcelable "location"
        // from the result; any other result code for request 1 is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            title.setRightText(data.getStringExtra("cityname"));
            cityId = data.getStringExtra("citycode");

            // getParcelableExtra returns null when the extra is absent, and verifyLocation then
            // returns without a request.
            BDLocation location = data.getParcelableExtra("location");

            verifyLocation(location);

        } else if (requestCode == 52) {
            // 从定位服务设置页返回
            if (AppUtils.isLocationEnabled(this)) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Services are now on but permission is still missing, so the request goes
                    // through code 137, the same as in onCreate.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 137);
                } else {
                    locationClient.start();

                }
            } else {
                // With services still off, the title shows failure, the community query runs
                // without location fields, and a toast explains why.
                title.setRightText("定位失败");

                verifyLocation(new BDLocation());

                Toast.makeText(this, "GPS 未开启", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 137 is handled here; other codes go to the superclass.
        if (requestCode == 137) {
            // An empty grantResults array, as happens when the request is interrupted, is treated
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                locationClient.start();
            else{
                // On denial the community query still runs, with a blank location, so the server
                // can still return a list.
                title.setRightText("定位失败");
                verifyLocation(new BDLocation());
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered before stopping so that no callback reaches this activity
        // after it is destroyed; the null check covers a client that was never created.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Inner class, so its callbacks can update title, cityId and the list on this activity
     * directly.
     */
    public class CityLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation site) {


            // An empty city counts as a failed location: the title shows the failure text and the
            // community query runs with no location fields.
            if (TextUtils.isEmpty(site.getCity())) {
                title.setRightText("定位失败");
                verifyLocation(new BDLocation());
            } else {
                // The title shows the city name and cityId takes the ad code, which later searches
                // send as cityId.
                title.setRightText(site.getCity());
                cityId = site.getAdCode();

                // 城市选择器正在显示时把定位结果交给它，否则直接查询小区
                if (CityPicker.from(PositionActivity.this).getFragmentManager().get().findFragmentByTag("CityPicker") != null && !CityPicker.from(PositionActivity.this).getFragmentManager().get().findFragmentByTag("CityPicker").isHidden()) {
                    // When the picker is showing, the result is only passed to it; no community
                    // query runs until the user picks or cancels.
                    CityPicker.from(PositionActivity.this).locateComplete(new LocatedCity(site.getCity(), "中国", site.getAdCode()), 132);
                } else {
                    // When no picker is showing, the community list is loaded from this location.
                    verifyLocation(site);
                }

                // This log prints getCityCode, which is a different field from the getAdCode value
                // stored in cityId.
                Log.d("nfnf", "citycode:" + site.getCityCode());
            }


            // Runs after every callback, on failure or success, so a 1000 ms scan span still gives
            // one result per start; the relocate row, onCreate and the picker's onLocate start it
            // again.
            locationClient.stop();
        }


    }
}
