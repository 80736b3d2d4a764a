/*
 * Lets the user choose a residential community to visit, found either from the device's located
 * position or by a name search within a city. onCreate starts the Baidu LocationClient, after
 * asking for coarse location permission if it is not granted. Each fix puts the city in the
 * title's right text and stores its adcode as cityCode. The fix is then posted to the verify
 * endpoint, or handed to the city picker when that picker is showing. Tapping the right text opens
 * the picker, which replaces cityCode, and typing posts the name with cityCode to the query
 * endpoint. Both responses fill the list, and a confirmed row opens VisitorRegistActivity with the
 * community's name and id and finishes this screen.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.adapter.CourtSelectAdapter;
import com.syrorix.xilin.bean.CommunityListResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import org.json.JSONException;

public class VisitorsPositionSelectActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.search_input)
    EditText searchInput;
    @BindView(R.id.court_list)
    RecyclerView courtList;
    @BindView(R.id.title_container)
    LinearLayout titleContainer;
    @BindView(R.id.empty_content)
    TextView emptyContent;

    /**
     * Created in onCreate and null before that, which is why onDestroy checks it.
     */
    public LocationClient locationClient = null;
    /**
     * Held in a field so the same listener object is both registered and later unregistered.
     */
    public BDLocationListener locationListener = new LocationReceiver();
    int channelFlag;
    /**
     * Written by the location fix (adcode), the city picker and onActivityResult; sent as cityId
     * with every name search.
     */
    String cityCode;
    /**
     * Last parsed response from either endpoint; rows of the location list read it when tapped,
     * while search rows use the response they were built from.
     */
    CommunityListResponse communityResult = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; the returned intent must carry cityname
        // and citycode extras, shown in the title and stored as cityCode.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            this.title.setRightText(data.getStringExtra("cityname"));
            this.cityCode = data.getStringExtra("citycode");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 137 is the code onCreate uses when asking for the location permission; other codes go to
        // super.
        if (requestCode == 137) {
            // Only one permission was requested, so the first result decides. An empty array, as
            // when the request is cancelled, falls through to the failure text like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocationOption();
                this.locationClient.start();
                return;
            }
            this.title.setRightText("定位失败");
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Must run before locationClient.start(); both start paths in onCreate and the permission
     * callback call it first.
     */
    private void initLocationOption() {
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setScanSpan(1000);
        // Address details are needed because the listener and verifyLocation read city, adcode,
        // province, district and street from the fix.
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setOpenGps(true);
        locationClientOption.setLocationNotify(true);
        locationClientOption.setIsNeedLocationDescribe(true);
        locationClientOption.setIsNeedLocationPoiList(true);
        locationClientOption.setIgnoreKillProcess(false);
        locationClientOption.SetIgnoreCacheException(false);
        locationClientOption.setEnableSimulateGps(false);
        this.locationClient.setLocOption(locationClientOption);
    }

    /**
     * Handles each fix on this activity's shared state: title text, cityCode and the picker.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation bDLocation) {
            // With no city in the fix, the failure text is shown and cityCode keeps its previous
            // value.
            if (TextUtils.isEmpty(bDLocation.getCity())) {
                title.setRightText("定位失败");
            } else {
                cityCode = bDLocation.getAdCode();
                title.setRightText(bDLocation.getCity());
                // While the city picker is showing, hand it the located city instead of querying communities
                if (CityPicker.from(VisitorsPositionSelectActivity.this).getFragmentManager().get().findFragmentByTag("CityPicker") == null || CityPicker.from(VisitorsPositionSelectActivity.this).getFragmentManager().get().findFragmentByTag("CityPicker").isHidden()) {
                    verifyLocation(bDLocation);
                } else {
                    CityPicker.from(VisitorsPositionSelectActivity.this).locateComplete(new LocatedCity(bDLocation.getCity(), "中国", bDLocation.getAdCode()), 132);
                }
            }
            // Stopping after every callback, success or failure, means a new fix needs another
            // start(), which the picker's onLocate does.
            locationClient.stop();
        }
    }

    /**
     * Posts the administrative parts and coordinates of a fix. Coordinates become strings by
     * concatenation, so a longitude of 116.4 is sent as "116.4". A loading dialog shows from
     * onStart until onFinish.
     */
    public void verifyLocation(BDLocation bDLocation) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("province", bDLocation.getProvince());
        requestParams.add("city", bDLocation.getCity());
        requestParams.add("district", bDLocation.getDistrict());
        requestParams.add("street", bDLocation.getStreet());
        requestParams.add("lon", "" + bDLocation.getLongitude());
        requestParams.add("lat", "" + bDLocation.getLatitude());
        new AuthHttpClient().postWithParams(this, "http://203.0.113.10:18080/xilin/user/location/verify/", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading("搜索小区...");
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }

            @Override
            public void onSuccess(int i, Header[] headerArr, String str) {
                Log.d("nfnf", str);
                try {
                    communityResult = new CommunityListResponse(str);
                    // Success is the string "200" in ret; any other value shows the error text
                    // followed by the server's msg.
                    if (TextUtils.equals("200", communityResult.getRet())) {
                        // An empty or null community list hides the RecyclerView but the adapter
                        // is still replaced.
                        if (communityResult.getCommunities() == null || communityResult.getCommunities().size() == 0) {
                            courtList.setVisibility(View.GONE);
                        } else {
                            courtList.setVisibility(View.VISIBLE);
                        }
                        courtList.setAdapter(new CourtSelectAdapter(communityResult.getCommunities(), new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int i) {
                                new MaterialDialog.Builder(VisitorsPositionSelectActivity.this).title("提醒").content("您要访问的小区是："+communityResult.getCommunities().get(i).getName()).positiveText("确认").negativeText("取消").onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                        materialDialog.dismiss();
                                    }
                                }).onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                        Intent intent = new Intent(VisitorsPositionSelectActivity.this, VisitorRegistActivity.class);
                                        intent.putExtra("communityName", communityResult.getCommunities().get(i).getName());
                                        intent.putExtra("communityId", communityResult.getCommunities().get(i).getId());
                                        startActivity(intent);
                                        materialDialog.dismiss();
                                        // Finishing after starting the registration screen means
                                        // Back from there skips this screen.
                                        finish();
                                    }
                                }).show();
                            }
                        }));
                        return;
                    }
                    Toast.makeText(VisitorsPositionSelectActivity.this, getResources().getString(R.string.error) + communityResult.getMsg(), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(VisitorsPositionSelectActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
                // Transport or HTTP failures show the generic network toast; the list is left as
                // it was.
                Toast.makeText(VisitorsPositionSelectActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_visitor_position_select);
        ButterKnife.bind(this);
        // The layout manager must be in place before any adapter is set from a response.
        courtList.setLayoutManager(new LinearLayoutManager(this));
        title.setLeftImage(R.drawable.cancel);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VisitorsPositionSelectActivity.this.finish();
            }
        });
        title.setCenterText("选择小区");
        title.setRightText("定位中...");
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        // Without the permission, location starts in onRequestPermissionsResult once it is
        // granted; with it, location starts at once.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 137);
        } else {
            initLocationOption();
            locationClient.start();
        }
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is built on each tap. A pick replaces the title text and cityCode and
                // clears the list. Cancel only shows a toast. Locate restarts the client, whose
                // listener sees the picker showing and passes it the city.
                CityPicker.from(VisitorsPositionSelectActivity.this).setOnPickListener(new OnPickListener() {
                                                     @Override
                                                     public void onPick(int position, City data) {
                                                         title.setRightText(data.getName());
                                                         cityCode = data.getCode();
                                                         // Clears the list with the same null-argument
                                                         // adapter used for empty search text, since its rows
                                                         // belonged to the previous city.
                                                         courtList.setAdapter(new CourtSelectAdapter(null, null));
                                                     }

                                                     @Override
                                                     public void onCancel() {
                                                         Toast.makeText(getApplicationContext(), "取消选择", Toast.LENGTH_SHORT).show();
                                                     }

                                                     @Override
                                                     public void onLocate() {
                                                         locationClient.start();
                                                     }
                                                 }
                ).show();
            }
        });
        channelFlag = getIntent().getIntExtra("channelflag", 0);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text clears the list and sends no request.
                if (TextUtils.isEmpty(editable.toString())) {
                    courtList.setAdapter(new CourtSelectAdapter(null, null));
                    return;
                }
                // Captured so the response can be matched against the text that is current when it
                // arrives.
                final String query = editable.toString();
                final RequestParams requestParams = new RequestParams();
                requestParams.add("name", query);
                requestParams.add("cityId", cityCode);
                Log.d("nfnf", "citycode:" + requestParams.toString());
                new AuthHttpClient().postWithParams(VisitorsPositionSelectActivity.this, "http://203.0.113.10:18080/xilin/dict/community/query/", requestParams, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headerArr, String str) {
                        Log.d("nfnf", str);
                        // Drops stale responses: typing "ab" then "abc" sends two queries, and if
                        // the "ab" reply arrives after the field shows "abc" it is ignored.
                        if (!TextUtils.equals(query, searchInput.getText().toString())) {
                            return;
                        }
                        try {
                            // Kept final so this list's rows resolve against this response, even
                            // after communityResult is replaced by a later one.
                            final CommunityListResponse result = new CommunityListResponse(str);
                            communityResult = result;
                            if (TextUtils.equals("200", communityResult.getRet())) {
                                if (communityResult.getCommunities() == null || communityResult.getCommunities().size() == 0) {
                                    courtList.setVisibility(View.GONE);
                                } else {
                                    courtList.setVisibility(View.VISIBLE);
                                }
                                courtList.setAdapter(new CourtSelectAdapter(communityResult.getCommunities(), new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, final int i) {
                                        new MaterialDialog.Builder(VisitorsPositionSelectActivity.this).title("提醒").content("您要访问的小区是："+result.getCommunities().get(i).getName()).positiveText("确认").negativeText("取消").onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                                materialDialog.dismiss();
                                            }
                                        }).onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                                Intent intent = new Intent(VisitorsPositionSelectActivity.this, VisitorRegistActivity.class);
                                                intent.putExtra("communityName", result.getCommunities().get(i).getName());
                                                intent.putExtra("communityId", result.getCommunities().get(i).getId());
                                                startActivity(intent);
                                                materialDialog.dismiss();
                                                finish();
                                            }
                                        }).show();
                                    }
                                }));
                                return;
                            }
                            Toast.makeText(VisitorsPositionSelectActivity.this, getResources().getString(R.string.error) + communityResult.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(VisitorsPositionSelectActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headerArr, String str, Throwable th) {
                        Toast.makeText(VisitorsPositionSelectActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before stopping means no further fix reaches the listener of a destroyed
        // activity.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        super.onDestroy();
    }
}
