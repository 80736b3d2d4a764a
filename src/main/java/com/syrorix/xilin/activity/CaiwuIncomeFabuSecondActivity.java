/*
 * Collects the second half of an income record (month, income type, description and up to nine
 * photos) and publishes it together with the amounts and rates passed in the launching Intent's
 * extras. Tapping the title's right text starts a compress-and-upload for every chosen photo at
 * once. Each successful reply is stored at its photo's index in uploadResults, and once every
 * photo has answered, a JSON body is built and posted to the publish endpoint; with no photos the
 * body is posted straight away. The publishSeq counter tags each publish round so that late
 * callbacks from an abandoned round are ignored. The picker and preview screens return photo
 * changes through onActivityResult, which keeps selectedImages, imagePaths and uploadResults the
 * same length.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.UserLookupResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.im.util.LTIOUtil;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import cz.msebera.android.httpclient.Header;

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
 * 财务收支发布页的第二个页面，用来选择年份，选择收支类型，选择详细说明
 */
public class CaiwuIncomeFabuSecondActivity extends BaseActivity implements OnDateSetListener {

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
    @BindView(R.id.date_container)
    RelativeLayout dateContainer;
    @BindView(R.id.income_type)
    TextView incomeType;
    @BindView(R.id.income_type_container)
    RelativeLayout incomeTypeContainer;
    /**
     * Picker items for the chosen photos, kept index-for-index with imagePaths; the whole list is
     * handed to the preview screen.
     */
    ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Local file paths of the chosen photos; they feed the grid, the count label and the uploads,
     * and an empty list makes publishing skip the upload step.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * One slot per photo, filled by photo index as each upload succeeds and recreated whenever the
     * photo list changes; it stays null until photos are first chosen, and only the upload branch
     * reads it.
     */
    ImageResponse[] uploadResults = null;
    /**
     * Successful uploads in the current round; it is reset on every publish tap and compared with
     * imagePaths.size() to decide when to publish.
     */
    int uploadedCount = 0;
    /**
     * Publish round counter: each tap raises it, and each callback compares the value it was
     * tagged with against the current one, so a failure that raises it again makes the remaining
     * callbacks of that round do nothing.
     */
    int publishSeq = 0;
    /**
     * Labels offered on the income type screen; a label's list position plus one is sent as
     * category, so their order matters.
     */
    List<String> incomeTypes = new ArrayList<>();
    /**
     * Category sent when no type has been picked, matching the first label.
     */
    int category = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caiwu_fabu_income_second);

        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setRightText("发布");
        // Replaces the center text taken from the "title" extra above, so this fixed text is what
        // shows.
        title.setCenterText("添加收入项目");
        // Order fixes the category numbers: the first entry maps to 1 and the fifth to 5.
        incomeTypes.add("停车费（地面）");
        incomeTypes.add("停车费（地下）");
        incomeTypes.add("停车费（临停）");
        incomeTypes.add("房租费");
        incomeTypes.add("广告收入及其他");
        // Default month uses the same year-dash-month pattern as onDateSet, so realTime has one
        // format whether or not the picker was used.
        String dateString = new SimpleDateFormat("yyyy-MM").format(System.currentTimeMillis());
        selectedTime.setText(dateString);
        // Built once and shown from onClick; it picks only year and month, does not wrap, starts
        // at now, allows nothing after now, and reports the choice to onDateSet.
        timePicker = new TimePickerDialog.Builder()
                .setCallBack(CaiwuIncomeFabuSecondActivity.this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false).setMinMillseconds(System.currentTimeMillis() - 31536000000000L)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat taps while a round runs; every end path (upload error, publish
                // finish) turns the button back on.
                title.setRightTextViewEnable(false);
                // Starts a new round; the callbacks created below capture or carry this value.
                publishSeq++;
                uploadedCount = 0;
                if (imagePaths != null && imagePaths.size() != 0) {
                    showLoading("正在上传图片");
                    for (int i = 0; i < imagePaths.size(); i++) {
                        // Per-photo copies for the anonymous callbacks: the index picks the result
                        // slot and the sequence detects stale compress errors.
                        final int finalI = i;
                        final int finalSeq = publishSeq;
                        // Compression runs asynchronously for every photo, so uploads can finish
                        // in any order.
                        Luban.compress(CaiwuIncomeFabuSecondActivity.this,
                                new File(imagePaths.get(i)))
                                .putGear(3)
                                .launch(new OnCompressListener() {
                                    @Override
                                    public void onSuccess(File file) {
                                        FileInputStream fileInputStream = null;
                                        try {
                                            fileInputStream = new FileInputStream(file);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        // Final copy so onFinish can close the stream after the
                                        // request ends, whether it succeeded or failed.
                                        final FileInputStream uploadStream = fileInputStream;
                                        RequestParams params = new RequestParams();
                                        params.put("file", fileInputStream);
                                        params.put("type", 3);
                                        AuthHttpClient client = new AuthHttpClient();
                                        // The handler carries the photo index and round number
                                        // through setPageIndex and setPageSize, chained at its
                                        // end.
                                        client.postParams("http://203.0.113.10:18080/xilin/uploadImgMaterials/", params, new PageParams() {

                                            @Override
                                            public void onFailure(int i, Header[] headers, String s, Throwable e) {
                                                // getPageSize returns the round number the handler
                                                // was tagged with; if it no longer equals
                                                // publishSeq, this reply belongs to an abandoned
                                                // round and is dropped.
                                                if (getPageSize() != publishSeq) {
                                                    return;
                                                }
                                                dismissLoading();
                                                title.setRightTextViewEnable(true);
                                                Toast.makeText(CaiwuIncomeFabuSecondActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                                // Raising the counter makes the sibling uploads of
                                                // this round fail the stale check, so the error
                                                // toast and re-enable happen once. For example, with
                                                // three photos in round 1, a failure on the second
                                                // sets publishSeq to 2, and the first and third
                                                // replies then see 1 != 2 and return.
                                                publishSeq++;
                                            }

                                            @Override
                                            public void onStart() {
                                                super.onStart();
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                // Closing here covers both success and failure,
                                                // since onFinish runs after either.
                                                LTIOUtil.close(uploadStream);
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, String s) {
                                                // Same stale-round check as in onFailure.
                                                if (getPageSize() != publishSeq) {
                                                    return;
                                                }
                                                Log.d("nfnf", "uploadresult:" + s);
                                                try {
                                                    ImageResponse imageResponse = new ImageResponse(s);
                                                    // A ret other than "200" ends the round for the
                                                    // user: loading is hidden, the button is re-enabled
                                                    // and the server message is shown.
                                                    if (!TextUtils.equals("200", imageResponse.getRet())) {
                                                        dismissLoading();
                                                        title.setRightTextViewEnable(true);
                                                        Toast.makeText(CaiwuIncomeFabuSecondActivity.this, getResources().getString(R.string.error) + imageResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        // Storing by photo index keeps the imgs array in
                                                        // grid order regardless of which upload finished
                                                        // first.
                                                        uploadResults[getPageIndex()] = imageResponse;
                                                        uploadedCount++;
                                                        // Publishing starts on the reply that completes the
                                                        // set; with three photos finishing in the order 2,
                                                        // 0, 1, the third success makes uploadedCount 3,
                                                        // which satisfies 3 >= 3.
                                                        if (uploadedCount >= imagePaths.size()) {
                                                            // Body fields come from the launching Intent's
                                                            // extras plus this screen's month, category and
                                                            // description; org.json drops a key whose value is
                                                            // null, so an absent extra is simply left out.
                                                            JSONObject object = new JSONObject();
                                                            try {
                                                                object.put("title", getIntent().getStringExtra("incomeName"));
                                                                object.put("amount", getIntent().getStringExtra("incomeTotalCount"));
                                                                object.put("taxRate", getIntent().getStringExtra("taxRate"));
                                                                object.put("taxAmount", getIntent().getStringExtra("taxCount"));
                                                                object.put("propertyRate", getIntent().getStringExtra("wuyeRate"));
                                                                object.put("propertyAmount", getIntent().getStringExtra("wuyeCount"));
                                                                object.put("ownerRate", getIntent().getStringExtra("yezhuRate"));
                                                                object.put("ownerAmount", getIntent().getStringExtra("yezhuCount"));
                                                                object.put("realTime", selectedTime.getText().toString());
                                                                object.put("recordType", "2");
                                                                object.put("category", category);
                                                                object.put("des", messageContent.getText().toString());
                                                                JSONArray array = new JSONArray();
                                                                // Slots still null are skipped, so only photos with
                                                                // a stored reply are sent.
                                                                for (int i = 0; i < uploadResults.length; i++) {
                                                                    if (uploadResults[i] != null) {
                                                                        JSONObject jo = new JSONObject();
                                                                        jo.put("bigPath", uploadResults[i].getBigPath());
                                                                        jo.put("smallPath", uploadResults[i].getSmallPath());
                                                                        array.put(jo);
                                                                    }
                                                                }
                                                                object.put("imgs", array);
                                                                Log.d("nfnf", object.toString());
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            AuthHttpClient client = new AuthHttpClient();
                                                            // Posted with a relative path through
                                                            // AuthHttpClient, unlike the image upload, which
                                                            // uses a full URL.
                                                            client.postJsonObject(CaiwuIncomeFabuSecondActivity.this, "/xilin/expenditure/records/publish/", object, new TextHttpResponseHandler() {
                                                                @Override
                                                                public void onFailure(int i, Header[] headers, String s, Throwable e) {
                                                                    // Only a toast here; onFinish, which follows, hides
                                                                    // loading and re-enables the button.
                                                                    Toast.makeText(CaiwuIncomeFabuSecondActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                                                }

                                                                @Override
                                                                public void onStart() {
                                                                    super.onStart();
                                                                    showLoading("正在发布");
                                                                }

                                                                @Override
                                                                public void onFinish() {
                                                                    super.onFinish();
                                                                    // Runs after either outcome, so the button is always
                                                                    // re-enabled once the publish request ends.
                                                                    dismissLoading();
                                                                    title.setRightTextViewEnable(true);
                                                                }

                                                                @Override
                                                                public void onSuccess(int i, Header[] headers, String s) {
                                                                    Log.d("nfnf", s);
                                                                    try {
                                                                        // The reply is read with the key "id"; its value is
                                                                        // what onPublishSuccess passes to the detail screen.
                                                                        UserLookupResponse response = new UserLookupResponse(s, "id");
                                                                        if (!TextUtils.equals("200", response.getRet())) {
                                                                            Toast.makeText(CaiwuIncomeFabuSecondActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                                                                        } else {
                                                                            // Publishing succeeded; onPublishSuccess notifies
                                                                            // listeners, opens the detail screen and finishes
                                                                            // this one.
                                                                            onPublishSuccess(response);
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        Toast.makeText(CaiwuIncomeFabuSecondActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    // An upload reply that is not valid JSON ends the
                                                    // round for the user in the same way as a rejected
                                                    // one.
                                                    dismissLoading();
                                                    title.setRightTextViewEnable(true);
                                                    e.printStackTrace();
                                                    Toast.makeText(CaiwuIncomeFabuSecondActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }.setPageIndex(finalI).setPageSize(publishSeq));
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Compression errors use the sequence captured at tap
                                        // time, since no upload handler exists yet to carry it.
                                        if (finalSeq != publishSeq) {
                                            return;
                                        }
                                        e.printStackTrace();
                                        dismissLoading();
                                        title.setRightTextViewEnable(true);
                                        Toast.makeText(CaiwuIncomeFabuSecondActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                        // Raised for the same reason as in the upload failure:
                                        // later callbacks of this round then see a mismatch and
                                        // stay silent.
                                        publishSeq++;

                                    }

                                    @Override
                                    public void onStart() {

                                    }
                                });
                    }
                } else {
                    // Photo-less path: the same body as the upload path but without an imgs key.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("title", getIntent().getStringExtra("incomeName"));
                        object.put("amount", getIntent().getStringExtra("incomeTotalCount"));
                        object.put("taxRate", getIntent().getStringExtra("taxRate"));
                        object.put("taxAmount", getIntent().getStringExtra("taxCount"));
                        object.put("propertyRate", getIntent().getStringExtra("wuyeRate"));
                        object.put("propertyAmount", getIntent().getStringExtra("wuyeCount"));
                        object.put("ownerRate", getIntent().getStringExtra("yezhuRate"));
                        object.put("ownerAmount", getIntent().getStringExtra("yezhuCount"));
                        object.put("realTime", selectedTime.getText().toString());
                        object.put("recordType", "2");
                        object.put("category", category);
                        object.put("des", messageContent.getText().toString());
                        Log.d("nfnf", object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AuthHttpClient client = new AuthHttpClient();
                    // Same reply handling as the upload path; onFinish re-enables the button after
                    // either outcome.
                    client.postJsonObject(CaiwuIncomeFabuSecondActivity.this, "/xilin/expenditure/records/publish/", object, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable e) {
                            Toast.makeText(CaiwuIncomeFabuSecondActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoading("正在发布");
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissLoading();
                            title.setRightTextViewEnable(true);
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            Log.d("nfnf", s);
                            try {
                                UserLookupResponse response = new UserLookupResponse(s, "id");
                                if (!TextUtils.equals("200", response.getRet())) {
                                    Toast.makeText(CaiwuIncomeFabuSecondActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    onPublishSuccess(response);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(CaiwuIncomeFabuSecondActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
        // Grid sized to the screen width with 10 dp spacing and at most nine cells; clicks come
        // back through the listener below.
        imgGrid.setupGrid(AppUtils.getScreenWidth(this), AppUtils.dipToPx(this, 10.0F), null, 9, new NFNineGridEditView.ImageEditListener() {
            @Override
            public void onImageClick(ImageView view, int position) {
                Intent intent = new Intent(CaiwuIncomeFabuSecondActivity.this, ImagePreviewDelActivity.class);
                // The preview screen gets the full item list and the tapped position; its result
                // code 1005 is handled in onActivityResult.
                intent.putExtra("extra_image_items", selectedImages);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("selected_image_position", position);
                startActivityForResult(intent, 1003);
            }

            @Override
            public void onDeleteClick(ImageView view, int position) {
                // Removing the same index from both lists keeps them parallel.
                selectedImages.remove(position);
                imagePaths.remove(position);
                // 图片列表变化后丢弃旧的上传结果，避免发布已删除的图片
                uploadResults = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                // Label shows the count out of nine, for example "4/9 图片" after one of five photos
                // is deleted.
                selectedPicCount.setText(imagePaths.size() + "/9 图片");

            }

            @Override
            public void onAddClick(ImageView view) {
                ImagePicker.getInstance().setMultiMode(true);
                ImagePicker.getInstance().setCrop(false);
                // Limits the picker to the free slots: with 4 photos chosen, at most 5 more can be
                // picked.
                ImagePicker.getInstance().setSelectLimit(9 - imagePaths.size());
                Intent intent = new Intent(CaiwuIncomeFabuSecondActivity.this, ImageGridActivity.class);
                // The picker's answer arrives in onActivityResult with this request code and
                // result code 1004.
                startActivityForResult(intent, DisplayConstants.CODE_7);
            }
        });
    }

    //发布成功之后，发送本地广播，并启动详情页
    public void onPublishSuccess(UserLookupResponse userLookupResponse) {
        // Tells in-process receivers registered for this action that a record was published;
        // LocalBroadcastManager does not deliver it to other apps.
        Intent intent = new Intent("android.intent.action.PUBLISHED_YEWEIHUI_CAIWUZHICHU");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Intent intent1 = new Intent(this, YeweihuiCaiwuDetialActivity.class);
        // The id parsed from the publish reply tells the detail screen which record to show.
        intent1.putExtra("id", userLookupResponse.getValue());
        startActivity(intent1);
        // RESULT_OK lets the screen that started this one react to the publish.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the non-short-circuit &, which evaluates both comparisons but gives the same result
        // as && for booleans.
        if (requestCode == DisplayConstants.CODE_7 & resultCode == 1004) {
            if (data != null) {
                // New picks are appended to those already chosen, and the paths are then rebuilt
                // from the full list, so the select limit keeps the total at nine or fewer.
                selectedImages.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                imagePaths.clear();
                for (int i = 0; i < selectedImages.size(); i++) {
                    imagePaths.add(selectedImages.get(i).path);
                }
                // A fresh array sized to the new count drops replies from any earlier round.
                uploadResults = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/9 图片");
            } else {
                // Shown when the picker returns its success code without data.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 99 & resultCode == RESULT_OK) {
            // Position defaults to 0, the first label; picking the fourth label (position 3) sets
            // category to 4.
            incomeType.setText(incomeTypes.get(data.getIntExtra("position", 0)));
            category = data.getIntExtra("position", 0) + 1;
        } else if (requestCode == 1003 & resultCode == 1005) {
            if (data != null) {
                // The preview screen returns the whole list after its own deletions, so it
                // replaces the current one instead of being merged.
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                imagePaths.clear();
                for (int i = 0; i < selectedImages.size(); i++) {
                    imagePaths.add(selectedImages.get(i).path);
                }
                uploadResults = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/9 图片");
            }
        }
    }

    /**
     * Created in onCreate and reused for every month pick.
     */
    TimePickerDialog timePicker;

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Same pattern as the default month, so realTime keeps one format.
        String text = new SimpleDateFormat("yyyy-MM").format(millseconds);
        selectedTime.setText(text);
    }

    /**
     * Connected by the generated binding, which passes both containers' clicks here; the view id
     * picks the action.
     */
    @OnClick({R.id.date_container, R.id.income_type_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.date_container:
                // Opens the year-month picker built in onCreate; the chosen month arrives in
                // onDateSet.
                timePicker.show(getSupportFragmentManager(), "all");
                break;
            case R.id.income_type_container:
                // Opens a list chooser over incomeTypes; it answers with request code 99 and a
                // "position" extra.
                Intent intent2 = new Intent(this, IdentitySelectActivity.class);
                // The cast picks the Serializable putExtra overload; the list is an ArrayList,
                // which is serializable.
                intent2.putExtra("data", (Serializable) incomeTypes);
                intent2.putExtra("title", "请选择收入类型");
                startActivityForResult(intent2, 99);
                break;
        }
    }
}
