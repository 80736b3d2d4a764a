/*
 * Adds a new vehicle, or edits an existing one when the "updateflag" extra is 1. On submit it
 * validates the plate number. If a photo was picked, it compresses and uploads the photo first and
 * keeps the returned server path in photoUrl. It then posts the vehicle as JSON to the add or
 * modify endpoint. On success it updates the cached User vehicles, broadcasts REFRESH_CAR_LIST and
 * finishes. The upload has to complete before submitVehicle runs, since the submitted "photo"
 * field is read from photoUrl.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.cybertech.input.PlateEditText;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.bean.SimpleResponse;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.VehicleResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.UpperCaseInputFilter;
import com.syrorix.im.util.LTIOUtil;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCarsActivity extends BaseActivity {
    /**
     * Local path of the picked image, set in onActivityResult. When it is empty, submission skips
     * the upload.
     */
    String photoPath = "";

    /**
     * Server path sent as "photo". In edit mode it starts as the vehicle's existing photo. In add
     * mode it stays empty unless an upload succeeds.
     */
    String photoUrl = "";
    /**
     * A value of 1 selects the modify request; any other value, including the default 0, adds a
     * new vehicle.
     */
    int updateFlag = 0;
    @BindView(R.id.title)
    CustTitle title;

    @BindView(R.id.num)
    PlateEditText num;

    @BindView(R.id.parking_space)
    EditText parkingSpace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cars);
        ButterKnife.bind(this);
        // The uppercase filter runs before the length cap of 7, so typed letters reach the plate
        // check below already uppercased and at most 7 characters long.
        num.setFilters(new InputFilter[]{new UpperCaseInputFilter(), new InputFilter.LengthFilter(7)});
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("添加座驾");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setRightText("添加");
        updateFlag=getIntent().getIntExtra("updateflag",0);
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires exactly 7 characters: one province or special character, or a letter;
                // then one letter; then four letters or digits; then one letter, digit or special
                // suffix. Tracing "京A12345": 京 fits the first class, A the second, 1234 the group
                // of four and 5 the last, so it passes. A 6-character "A12345" fails.
                if (!AppUtils.matchesRegex("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$", num.getText().toString())) {
                    AppUtils.showToast(AddCarsActivity.this, "请输入正确的车牌号！");
                    return;
                }
                // Disables the submit text so it cannot be pressed twice. Every later outcome,
                // whether upload error, failure, bad response or submit finish, enables it again.
                title.setRightTextViewEnable(false);

                Log.d("nfnf", "headurl" + photoPath);
                if (!TextUtils.isEmpty(photoPath)) {
                    showLoading("上传图片");
                    // Compresses the picked file with Luban before uploading. The loading dialog
                    // opened here stays up through submitVehicle, whose onFinish dismisses it.
                    Luban.compress(AddCarsActivity.this, new File(photoPath)).putGear(3).launch(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            FileInputStream fis = null;
                            try {
                                fis = new FileInputStream(file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // A final copy of the stream, so the anonymous response handler can
                            // close it in onFinish.
                            final FileInputStream uploadStream = fis;
                            RequestParams params = new RequestParams();
                            params.put("file", fis);
                            params.put("type", 1);
                            AuthHttpClient client = new AuthHttpClient();
                            // Sends the compressed file as the multipart field "file" together
                            // with "type" 1.
                            client.postWithParams("http://203.0.113.10:18080/xilin/uploadImgMaterials/", params, new TextHttpResponseHandler() {

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    Log.d("nfnf", "uploadresult:" + responseString);
                                    try {
                                        ImageResponse imageResponse = new ImageResponse(responseString);
                                        // The server signals success with the string "200" in ret;
                                        // TextUtils.equals also tolerates a null ret.
                                        if (TextUtils.equals("200", imageResponse.getRet())) {
                                            // The uploaded image's big path becomes the photo sent
                                            // by submitVehicle, which is chained here so it only
                                            // runs after the upload has succeeded.
                                            photoUrl = imageResponse.getBigPath();
                                            submitVehicle();

                                        } else {
                                            dismissLoading();
                                            title.setRightTextViewEnable(true);
                                            Toast.makeText(AddCarsActivity.this, getResources().getString(R.string.error) + imageResponse.getMsg(), Toast.LENGTH_SHORT).show();

                                        }

                                    } catch (JSONException e) {
                                        dismissLoading();
                                        title.setRightTextViewEnable(true);
                                        e.printStackTrace();
                                        Toast.makeText(AddCarsActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                    }


                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    dismissLoading();
                                    title.setRightTextViewEnable(true);
                                    Toast.makeText(AddCarsActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                }

                                // onFinish runs after both success and failure, so the upload
                                // stream is closed either way.
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    LTIOUtil.close(uploadStream);
                                }

                            });

                        }

                        // Compression failure only restores the dialog and the button, without
                        // showing a message.
                        @Override
                        public void onError(Throwable e) {
                            dismissLoading();
                            title.setRightTextViewEnable(true);
                        }
                    });
                }else{
                    // No new photo was picked, so it submits with the current photoUrl: the
                    // existing photo when editing, or empty when adding.
                    submitVehicle();
                }
            }
        });
        // Edit mode prefills the form from the cached User vehicle whose id equals the "id" extra.
        // The loop does not stop early, so the last match wins.
        if(updateFlag==1){
            for(User.VihiclesBean vihiclesBean:User.getInstance().getVehicles()){
                if(vihiclesBean.getId()==getIntent().getIntExtra("id",0)){
                    vehicle=vihiclesBean;
                }
            }
            photoUrl=vehicle.getPhoto();
            num.setText(vehicle.getVehicleNumber());
            parkingSpace.setText(vehicle.getParkingSpace());
        }

    }

    /**
     * The cached bean being edited. On a successful modify it is updated in place, so other
     * readers of User see the new values.
     */
    User.VihiclesBean vehicle=null;

    /**
     * Builds the JSON body from the form and posts it to the modify endpoint in edit mode or to
     * the add endpoint otherwise. Both handlers dismiss loading and re-enable the button in
     * onFinish.
     */
    public void submitVehicle() {
        if (updateFlag == 1) {
            JSONObject postParams = new JSONObject();
            try {
                postParams.put("vehicleNumber", num.getText().toString());
                postParams.put("parkingSpace", parkingSpace.getText().toString());
                // Editing keeps the vehicle's existing isPublic value, while a new vehicle is
                // always sent with "1".
                postParams.put("isPublic", vehicle.getIsPublic());
                postParams.put("photo", photoUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AuthHttpClient client = new AuthHttpClient();

            // The id from the intent fills the path; for example, id 42 gives
            // "/xilin/user/vehicle/42/modify/".
            client.postJsonObject(this, "/xilin/user/vehicle/{id}/modify/".replace("{id}", getIntent().getIntExtra("id", 0) + ""), postParams, new TextHttpResponseHandler() {
                // The edit branch has no onStart, so the only loading dialog it closes is the one
                // opened before an upload.
                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                    title.setRightTextViewEnable(true);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    Log.d("nfnf", "addPet:" + responseString);
                    try {
                        SimpleResponse simpleResponse = new SimpleResponse(responseString);
                        if (TextUtils.equals("200", simpleResponse.getRet())) {
                            // On success the cached bean takes the submitted photo, number and
                            // parking space, and the car list is told to refresh.
                            vehicle.setPhoto(photoUrl);
                            vehicle.setVehicleNumber(num.getText().toString());
                            vehicle.setParkingSpace(parkingSpace.getText().toString());
                            Intent intent=new Intent("android.intent.action.REFRESH_CAR_LIST");
                            LocalBroadcastManager.getInstance(AddCarsActivity.this).sendBroadcast(intent);
                            finish();
                        } else {
                            Toast.makeText(AddCarsActivity.this, getResources().getString(R.string.error) + simpleResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {

                        e.printStackTrace();

                        Toast.makeText(AddCarsActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    Toast.makeText(AddCarsActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            JSONObject postParams = new JSONObject();
            try {
                postParams.put("vehicleNumber", num.getText().toString());
                postParams.put("isPublic", "1");
                postParams.put("parkingSpace", parkingSpace.getText().toString());
                postParams.put("photo", photoUrl);
                // A new vehicle is posted with id 0, and the server's reply supplies the real
                // vehicle.
                postParams.put("id", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AuthHttpClient client = new AuthHttpClient();
            client.postJsonObject(this, "/xilin/user/vehicle/add/", postParams, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    showLoading("提交中");
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                    title.setRightTextViewEnable(true);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    Log.d("nfnf", "addPet:" + responseString);
                    try {
                        VehicleResponse vehicleResponse = new VehicleResponse(responseString);
                        if (TextUtils.equals("200", vehicleResponse.getRet())) {
                            // The returned vehicle gets the uploaded photo path and is appended to
                            // the cached User. The whole User is then written as JSON to the
                            // "userinfo" file, so the new vehicle is kept across restarts.
                            vehicleResponse.getVehicle().setPhoto(photoUrl);
                            User.getInstance().getVehicles().add(vehicleResponse.getVehicle());
                            AppUtils.writeTextFile(SyrorixApplication.getInstance().getApplicationContext(), "userinfo", com.alibaba.fastjson.JSONObject.toJSONString(User.getInstance()));
                            Intent intent=new Intent("android.intent.action.REFRESH_CAR_LIST");
                            LocalBroadcastManager.getInstance(AddCarsActivity.this).sendBroadcast(intent);
                            finish();

                        } else {
                            Toast.makeText(AddCarsActivity.this, getResources().getString(R.string.error) + vehicleResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();

                        Toast.makeText(AddCarsActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    Toast.makeText(AddCarsActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择器返回结果
        if (requestCode == DisplayConstants.CODE_7 & resultCode == 1004) {
            if (data != null) {

                // The picker returns its selection under "extra_result_items", and only the first
                // item's path is used.
                ArrayList<ImageItem> imageList = (ArrayList) data.getSerializableExtra("extra_result_items");
                photoPath = imageList.get(0).path;
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick({ R.id.num_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.num_container:


                break;
        }

    }

}
