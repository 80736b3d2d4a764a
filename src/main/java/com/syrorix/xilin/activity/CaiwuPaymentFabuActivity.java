/*
 * Collects an expenditure record (name, amount, year-month, source, purpose, description and up to
 * nine pictures) and publishes it to the server. Pressing the title's right text starts a publish
 * attempt. With no pictures, the JSON record is posted at once. Otherwise each picture is
 * compressed and uploaded on its own, results are stored by position, and the record with its
 * image paths is posted only after every upload of that attempt has succeeded. The counter
 * uploadRound stamps each attempt so late callbacks from an abandoned attempt return early, and
 * onActivityResult keeps imageItems, imagePaths and uploadResults aligned by index as the picker,
 * preview and selector screens report back.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.bean.UserLookupResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.im.util.LTIOUtil;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so the month picker built in onCreate hands its choice to
 * onDateSet.
 */
public class CaiwuPaymentFabuActivity extends BaseActivity implements OnDateSetListener {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.img_grid)
    NFNineGridEditView imgGrid;
    @BindView(R.id.message_content)
    EditText messageContent;
    @BindView(R.id.selected_time)
    TextView selectedTime;
    @BindView(R.id.selected_pic_count)
    TextView selectedPicCount;
    @BindView(R.id.payment_name)
    EditText paymentName;
    @BindView(R.id.payment_name_container)
    LinearLayout paymentNameContainer;
    @BindView(R.id.payment_total_count)
    EditText paymentTotalCount;
    @BindView(R.id.payment_total_count_container)
    LinearLayout paymentTotalCountContainer;
    @BindView(R.id.date_container)
    RelativeLayout dateContainer;
    @BindView(R.id.pay_from)
    TextView payFrom;
    @BindView(R.id.pay_from_container)
    RelativeLayout payFromContainer;
    @BindView(R.id.income_type)
    TextView incomeType;
    @BindView(R.id.pay_type_container)
    RelativeLayout payTypeContainer;
    /**
     * Picked images in display order; imagePaths is rebuilt from this list after each pick or
     * preview result, so both share indexes.
     */
    ArrayList<ImageItem> imageItems = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * One slot per picture index, reallocated to imagePaths.size() whenever the selection changes,
     * which drops results from an earlier selection. It is null until pictures are first picked,
     * but the upload branch only runs when imagePaths is non-empty.
     */
    ImageResponse[] uploadResults = null;
    /**
     * Successful uploads in the current attempt; reset on each publish press and compared with
     * imagePaths.size() to decide when the record can be posted.
     */
    int uploadedCount = 0;
    // Incremented on every publish attempt; upload callbacks from an older attempt are ignored
    int uploadRound = 0;
    TimePickerDialog timePicker;
    /**
     * Purpose labels in the order of codes 1 to 6 noted on expenditurePurpose; a selected position
     * p becomes code p + 1.
     */
    List<String> payTypeOptions = new ArrayList<>();
    /**
     * Source labels in the order of codes 1 and 2 noted on expenditureType; position p becomes
     * code p + 1.
     */
    List<String> payFromOptions = new ArrayList<>();
    // 支出来源 1-业主公共收益 2-物业公共收益
    int expenditureType = 1;
    // 支出用途 1-公共安全 2-设施设备 3-公共绿化 4-公共保洁 5-车辆管理 6-其他
    int expenditurePurpose = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caiwu_fabu_payment);
        // Binding must follow setContentView so the views exist; every annotated field is used
        // below, so this has to run first.
        ButterKnife.bind(this);
        payTypeOptions.add("公共安全");
        payTypeOptions.add("设施设备");
        payTypeOptions.add("公共绿化");
        payTypeOptions.add("公共保洁");
        payTypeOptions.add("车辆管理");
        payTypeOptions.add("其他");
        payFromOptions.add("公共收益-业主分成");
        payFromOptions.add("公共收益-物业分成");
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setRightText("发布");
        // Set after the intent's title, so this fixed heading is the one shown.
        title.setCenterText("添加支出项目");
        // The month label starts at the current month in yyyy-MM form, the same format onDateSet
        // writes and the record sends as realTime.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String time = sdf.format(System.currentTimeMillis());
        selectedTime.setText(time);
        // Month-only picker bounded by now and, at the low end, 365*24*3600*1000 ms per year times
        // 1000, about a thousand 365-day years back. The L suffixes keep the product, about
        // 3.15e13, in long arithmetic, where int would overflow.
        timePicker = new TimePickerDialog.Builder().setCallBack(this).setCancelStringId("取消").setSureStringId("确定").setTitleStringId("选择时间").setYearText("年").setMonthText("月").setDayText("日").setHourText("时")
                .setMinuteText("分").setCyclic(false).setMinMillseconds(System.currentTimeMillis() - 365L*24L*3600L*1000L*1000L).setMaxMillseconds(System.currentTimeMillis()).setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH).setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12).build();
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second press cannot start an overlapping attempt; each failure
                // path and each publish onFinish below turns it back on.
                title.setRightTextViewEnable(false);
                // A new round makes callbacks still pending from any earlier attempt fail their
                // round check and return without touching the UI.
                uploadRound++;
                uploadedCount = 0;
                // No pictures: the record is posted directly without an imgs field.
                if (imagePaths == null || imagePaths.size() == 0) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("title", paymentName.getText().toString());
                        params.put("amount", paymentTotalCount.getText().toString());
                        params.put("realTime", selectedTime.getText().toString());
                        params.put("expenditureType", expenditureType);
                        params.put("expenditurePurposes", expenditurePurpose);
                        // recordType "1" is sent on both the picture and no-picture paths.
                        params.put("recordType", "1");
                        params.put("des", messageContent.getText().toString());
                        Log.d("nfnf", params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new AuthHttpClient().postJson(CaiwuPaymentFabuActivity.this, "/xilin/expenditure/records/publish/",
                            params, new TextHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String response, Throwable
                                        throwable) {
                                    Toast.makeText(CaiwuPaymentFabuActivity.this, getResources().getString(R.string.network_error),
                                            Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    // onStart and onFinish bracket the request, so the loading
                                    // dialog and disabled button last exactly as long as the post.
                                    showLoading("正在发布");
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    dismissLoading();
                                    title.setRightTextViewEnable(true);
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    Log.d("nfnf", responseString);
                                    try {
                                        // Parsed with key "id"; getValue later supplies that id to
                                        // the detail screen.
                                        UserLookupResponse userLookupResponse = new UserLookupResponse(responseString,
                                                "id");
                                        // The server status is compared as the string "200"; any
                                        // other value shows the server's message and leaves the
                                        // form open for another try.
                                        if (!TextUtils.equals("200", userLookupResponse.getRet())) {
                                            Toast.makeText(CaiwuPaymentFabuActivity.this, getResources().getString(R.string.error)
                                                    + userLookupResponse.getMsg(), Toast.LENGTH_SHORT)
                                                    .show();
                                        } else {
                                            goToPublishedDetail(userLookupResponse);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(CaiwuPaymentFabuActivity.this, getResources().getString(R.string
                                                .network_data_error), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                    return;
                }
                // This dialog stays up until an upload fails or the final publish request
                // finishes.
                showLoading("正在上传图片");
                for (int i = 0; i < imagePaths.size(); i++) {
                    // Index and round are copied into finals because the inner callbacks run
                    // later, after the loop variable and uploadRound may have moved on.
                    final int index = i;
                    final int round = uploadRound;
                    Luban.compress(CaiwuPaymentFabuActivity.this, new File(imagePaths.get(i)))
                            .putGear(3).launch(new OnCompressListener() {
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
                            // A final copy so onFinish can close the stream once the request ends.
                            final FileInputStream uploadStream = fis;
                            RequestParams param = new RequestParams();
                            param.put("file", fis);
                            param.put("type", 3);
                            AuthHttpClient client = new AuthHttpClient();
                            // The PageParams subclass doubles as the response handler:
                            // setPageIndex at the end stores the picture index and setPageSize
                            // stores the round, read back through getPageIndex and getPageSize.
                            PageParams pageParams = new PageParams() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                                    // A result from an abandoned round is ignored so it cannot
                                    // dismiss the dialog or re-enable the button of a newer
                                    // attempt.
                                    if (getPageSize() != uploadRound) {
                                        return;
                                    }
                                    dismissLoading();
                                    title.setRightTextViewEnable(true);
                                    Toast.makeText(CaiwuPaymentFabuActivity.this, getResources().getString(R.string.network_error), Toast
                                            .LENGTH_SHORT).show();
                                    // Bumping the round abandons the rest of this attempt. With
                                    // three pictures in round 4, if the second fails the round
                                    // becomes 5, and later successes for the first and third see 4
                                    // != 5 and return, so the record is never posted.
                                    uploadRound++;
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    // Closed regardless of round, since every opened stream must
                                    // be released even for ignored results.
                                    LTIOUtil.close(uploadStream);
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    if (getPageSize() != uploadRound) {
                                        return;
                                    }
                                    Log.d("nfnf", "uploadresult:" + responseString);
                                    try {
                                        ImageResponse im = new ImageResponse(responseString);
                                        if (!TextUtils.equals("200", im.getRet())) {
                                            dismissLoading();
                                            title.setRightTextViewEnable(true);
                                            Toast.makeText(CaiwuPaymentFabuActivity.this, getResources().getString(R.string
                                                    .error) + im.getMsg(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Stored by picture index, so imgs keep the grid order
                                            // whatever order the uploads finish in; if index 2
                                            // finishes first it still lands in slot 2.
                                            uploadResults[getPageIndex()] = im;
                                            uploadedCount++;
                                            // Only the callback that brings the count up to the
                                            // number of pictures posts the record, so it is posted
                                            // once per successful round.
                                            if (uploadedCount >= imagePaths.size()) {
                                                JSONObject params = new JSONObject();
                                                try {
                                                    params.put("title", paymentName.getText().toString());
                                                    params.put("amount", paymentTotalCount.getText().toString());
                                                    params.put("realTime", selectedTime.getText().toString());
                                                    params.put("recordType", "1");
                                                    params.put("expenditureType", expenditureType);
                                                    params.put("expenditurePurposes", expenditurePurpose);
                                                    params.put("des", messageContent.getText().toString());
                                                    JSONArray jsonArray = new JSONArray();
                                                    // Slots are walked in index order and empty ones are
                                                    // skipped.
                                                    for (int i = 0; i < uploadResults.length; i++) {
                                                        if (uploadResults[i] != null) {
                                                            JSONObject obj = new JSONObject();
                                                            obj.put("bigPath", uploadResults[i].getBigPath());
                                                            obj.put("smallPath", uploadResults[i].getSmallPath());
                                                            jsonArray.put(obj);
                                                        }
                                                    }
                                                    params.put("imgs", jsonArray);
                                                    Log.d("nfnf", params.toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                new AuthHttpClient().postJson(CaiwuPaymentFabuActivity.this, "/xilin/expenditure/records/publish/",
                                                        params, new TextHttpResponseHandler() {
                                                            @Override
                                                            public void onFailure(int statusCode, Header[] headers, String response, Throwable
                                                                    throwable) {
                                                                Toast.makeText(CaiwuPaymentFabuActivity.this, getResources()
                                                                                .getString(R.string.network_error),
                                                                        Toast.LENGTH_SHORT).show();
                                                            }

                                                            @Override
                                                            public void onStart() {
                                                                super.onStart();
                                                                // A new loading message for the publish step;
                                                                // onFinish below dismisses it and re-enables the
                                                                // button.
                                                                showLoading("正在发布");
                                                            }

                                                            @Override
                                                            public void onFinish() {
                                                                super.onFinish();
                                                                dismissLoading();
                                                                title.setRightTextViewEnable(true);
                                                            }

                                                            @Override
                                                            public void onSuccess(int statusCode, Header[] headers, String
                                                                    responseString) {
                                                                Log.d("nfnf", responseString);
                                                                try {
                                                                    UserLookupResponse userLookupResponse = new UserLookupResponse(responseString,
                                                                            "id");
                                                                    if (!TextUtils.equals("200", userLookupResponse.getRet())) {
                                                                        Toast.makeText(CaiwuPaymentFabuActivity.this, getResources()
                                                                                .getString(R.string.error) + userLookupResponse.getMsg(), Toast
                                                                                .LENGTH_SHORT)
                                                                                .show();
                                                                    } else {
                                                                        goToPublishedDetail(userLookupResponse);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                    Toast.makeText(CaiwuPaymentFabuActivity.this, getResources().getString
                                                                                    (R.string.network_data_error),
                                                                            Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });
                                            }
                                        }
                                    } catch (JSONException e) {
                                        dismissLoading();
                                        title.setRightTextViewEnable(true);
                                        e.printStackTrace();
                                        Toast.makeText(CaiwuPaymentFabuActivity.this, getResources().getString(R.string
                                                .network_data_error), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }.setPageIndex(index).setPageSize(uploadRound);
                            // The upload goes to a fixed absolute address rather than a relative
                            // path like the publish request.
                            client.post("http://203.0.113.10:18080/xilin/uploadImgMaterials/", param, pageParams);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Compression errors follow the same rule as upload failures: ignore
                            // stale rounds, otherwise end the attempt and bump the round.
                            if (round != uploadRound) {
                                return;
                            }
                            dismissLoading();
                            title.setRightTextViewEnable(true);
                            Toast.makeText(CaiwuPaymentFabuActivity.this, getResources().getString(R.string.error), Toast
                                    .LENGTH_SHORT).show();
                            uploadRound++;
                        }
                    });
                }
            }
        });
        // Grid sized from the screen width with 10 dp spacing, no initial images and at most 9
        // cells.
        imgGrid.setupGrid(AppUtils.getScreenWidth(CaiwuPaymentFabuActivity.this), AppUtils.dipToPx
                        (CaiwuPaymentFabuActivity.this, 10.0F),
                null, 9,
                new NFNineGridEditView.ImageEditListener() {
                    @Override
                    public void onImageClick(ImageView view, int position) {
                        Intent intentPreview = new Intent(CaiwuPaymentFabuActivity.this, ImagePreviewDelActivity.class);
                        // The preview gets the whole current list and returns an edited list
                        // through request code 1003 and result code 1005.
                        intentPreview.putExtra("extra_image_items", imageItems);
                        intentPreview.putExtra("extra_from_items", true);
                        intentPreview.putExtra("selected_image_position", position);
                        startActivityForResult(intentPreview, 1003);
                    }

                    @Override
                    public void onDeleteClick(ImageView view, int position) {
                        // Both lists lose the same position so they stay index-aligned.
                        imageItems.remove(position);
                        imagePaths.remove(position);
                        // Reallocated to the new size so results never line up with the wrong
                        // picture.
                        uploadResults = new ImageResponse[imagePaths.size()];
                        imgGrid.setImages(imagePaths);
                        selectedPicCount.setText(imagePaths.size() + "/9 图片");
                    }

                    @Override
                    public void onAddClick(ImageView view) {
                        ImagePicker.getInstance().setMultiMode(true);
                        ImagePicker.getInstance().setCrop(false);
                        // The picker may only add what is left of the nine: with 4 chosen, up to 5
                        // more.
                        ImagePicker.getInstance().setSelectLimit(9 - imagePaths.size());
                        Intent intent = new Intent(CaiwuPaymentFabuActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, DisplayConstants.REQUEST_PICK_IMAGE);
                    }
                });
    }

    /**
     * Called after a successful publish from either path, with the parsed response that carries
     * the new record's id.
     */
    public void goToPublishedDetail(UserLookupResponse userLookupResponse) {
        Intent refreshIntent = new Intent("android.intent.action.PUBLISHED_YEWEIHUI_CAIWUSHOURU");
        // The local broadcast lets registered screens refresh before the detail screen opens.
        LocalBroadcastManager.getInstance(CaiwuPaymentFabuActivity.this).sendBroadcast(refreshIntent);
        Intent detailIntent = new Intent(CaiwuPaymentFabuActivity.this, YeweihuiCaiwuDetialActivity.class);
        detailIntent.putExtra("id", userLookupResponse.getValue());
        startActivity(detailIntent);
        // Finishing means Back from the detail screen skips the completed form.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The non-short-circuit & still evaluates both comparisons; only a picker result with code
        // 1004 counts.
        if (requestCode == DisplayConstants.REQUEST_PICK_IMAGE & resultCode == 1004) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // New picks are appended to the existing items and the paths rebuilt from the
                // combined list, so earlier choices are kept.
                imageItems.addAll(images);
                imagePaths.clear();
                for (int i = 0; i < imageItems.size(); i++) {
                    imagePaths.add(imageItems.get(i).path);
                }
                uploadResults = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/9 图片");
            } else {
                Toast.makeText(CaiwuPaymentFabuActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            // Position 1 shows "公共收益-物业分成" and sets expenditureType to 2.
            payFrom.setText(payFromOptions.get(data.getIntExtra("position", 0)));
            expenditureType = data.getIntExtra("position", 0) + 1;
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            // Position 5 shows "其他" and sets expenditurePurpose to 6.
            incomeType.setText(payTypeOptions.get(data.getIntExtra("position", 0)));
            expenditurePurpose = data.getIntExtra("position", 0) + 1;
        } else if (requestCode == 1003 && resultCode == 1005) {
            if (data != null) {
                // The preview returns the full edited list, which replaces imageItems outright
                // rather than being appended.
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                imagePaths.clear();
                for (int i = 0; i < imageItems.size(); i++) {
                    imagePaths.add(imageItems.get(i).path);
                }
                uploadResults = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/9 图片");
            }
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        // Only year and month are kept, matching the picker's YEAR_MONTH type.
        String time = sdf.format(millseconds);
        selectedTime.setText(time);
    }

    @OnClick(R.id.date_container)
    public void onClick() {
        // Opens the month picker built in onCreate, whose choice comes back through onDateSet.
        timePicker.show(getSupportFragmentManager(), "all");
    }

    @OnClick({R.id.pay_from_container, R.id.pay_type_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_from_container:
                Intent intentPayFrom = new Intent(CaiwuPaymentFabuActivity.this, IdentitySelectActivity.class);
                // The option list is cast to Serializable to go in the intent; the selection
                // screen returns the chosen position, handled under request codes 99 and 100.
                intentPayFrom.putExtra("data", (Serializable) payFromOptions);
                intentPayFrom.putExtra("title", "请选择支出来源");
                startActivityForResult(intentPayFrom, 99);
                break;
            case R.id.pay_type_container:
                Intent intentPayType = new Intent(CaiwuPaymentFabuActivity.this, IdentitySelectActivity.class);
                intentPayType.putExtra("data", (Serializable) payTypeOptions);
                intentPayType.putExtra("title", "请选择支出用途");
                startActivityForResult(intentPayType, 100);
                break;
        }
    }
}
