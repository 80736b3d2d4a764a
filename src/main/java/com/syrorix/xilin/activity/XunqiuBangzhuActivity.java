/*
 * Lets the user fill in a help request and publish it: a title, content, a free or paid switch, a
 * category, an optional service time and up to nine images. Tapping the right title button checks
 * the title and category. With no images it posts the JSON at once. With images it first
 * compresses and uploads every image in parallel, storing each server response in imageInfos at
 * that image's position, and posts once every upload has succeeded. uploadSession tags each upload
 * batch so that callbacks from a failed or older batch are ignored. Image, category and time
 * choices come back through onActivityResult and onDateSet, which keep selectedImages, imagePaths
 * and imageInfos the same length.
 */
package com.syrorix.xilin.activity;

import android.app.Activity;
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
import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so the time picker built in onCreate can report its result to
 * onDateSet.
 */
public class XunqiuBangzhuActivity extends BaseActivity implements OnDateSetListener {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.img_grid)
    NFNineGridEditView imgGrid;
    @BindView(R.id.message_title)
    EditText messageTitle;
    @BindView(R.id.message_content)
    EditText messageContent;
    @BindView(R.id.service_type)
    SwitchButton serviceType;
    @BindView(R.id.selected_time)
    TextView selectedTime;
    @BindView(R.id.selected_pic_count)
    TextView selectedPicCount;
    @BindView(R.id.help_time_container)
    RelativeLayout helpTimeContainer;
    /**
     * Built once in onCreate with this activity as its callback, and shown from onViewClicked.
     */
    TimePickerDialog timePicker;
    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.category_container)
    RelativeLayout categoryContainer;
    /**
     * Stays 0 until a category comes back from the selection screen; the publish button refuses to
     * continue while it is 0.
     */
    int categoryId;
    /**
     * selectedImages and imagePaths are parallel lists: entry i of imagePaths is the path of entry
     * i of selectedImages, so every change rebuilds or edits both together.
     */
    ArrayList<ImageItem> selectedImages = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Holds one slot per image path and is reallocated, empty, whenever the image list changes.
     * During upload, each slot first gets the locally measured size and is then replaced by the
     * server response.
     */
    ImageResponse[] imageInfos = null;
    /**
     * Counts the successful uploads of the current batch; the publish request is sent when it
     * reaches imagePaths.size().
     */
    int uploadedCount = 0;
    /**
     * Incremented on every publish tap and whenever a batch fails. Callbacks compare the value
     * captured at launch with the current one. Example: a tap sets it to 1, and a failed upload of
     * image 2 raises it to 2; a later success for image 1 still carries 1, so it returns early.
     */
    int uploadSession = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xunqiubangzhu);
        ButterKnife.bind(this);
        // Puts the cursor in the title field when the screen opens.
        messageTitle.requestFocus();

        title.setLeftImage(R.drawable.cancel);
        // The fixed title set a few steps later replaces this intent-supplied text.
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setRightText("发布");

        title.setCenterText("寻求帮助");
        // The picker starts at the current time. It ranges from epoch 0 up to about a century
        // ahead, computed as 100 × 365 days with leap days ignored. Its wheels run from year to
        // minute, and they do not wrap around.
        timePicker = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("选择时间")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(0)
                .setMaxMillseconds(System.currentTimeMillis() + 100L * 365 * 24 * 3600 * 1000L)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: an empty title is reported first, then a missing category.
                // Neither failure disables the button.
                if (TextUtils.isEmpty(messageTitle.getText().toString())) {
                    AppUtils.showToast(XunqiuBangzhuActivity.this, "标题不能为空！");
                    return;
                }
                if (categoryId == 0) {
                    AppUtils.showToast(XunqiuBangzhuActivity.this, "请选择求助分类！");
                    return;
                }
                // Disables the button to block a second submission. Every failure path, and the
                // end of the publish request, turns it back on.
                title.setRightTextViewEnable(false);
                // Starts a new batch: older callbacks now see a different session, and the success
                // counter starts again from zero.
                uploadSession++;
                uploadedCount = 0;
                if (imagePaths != null && imagePaths.size() != 0) {
                    showLoading("正在上传图片");
                    // Each image is compressed and uploaded on its own, so completions may arrive
                    // in any order.
                    for (int i = 0; i < imagePaths.size(); i++) {
                        // Captures the loop index and the session as finals for the callbacks:
                        // position selects the imageInfos slot, and session is checked in onError.
                        final int position = i;
                        final int session = uploadSession;
                        Luban.compress(XunqiuBangzhuActivity.this, new File(imagePaths.get(i)))
                                .putGear(3)
                                .launch(new OnCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        // Measures the compressed file on the device. The width
                                        // and height are later copied onto the server's response
                                        // for this slot.
                                        int[] size = AppUtils.getImageSize(file.getPath());
                                        imageInfos[position] = new ImageResponse();
                                        imageInfos[position].setWidth(size[0]);
                                        imageInfos[position].setHeight(size[1]);
                                        FileInputStream fis = null;
                                        try {
                                            fis = new FileInputStream(file);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        // Final copy of the stream so that onFinish can close it
                                        // after the request ends, whether it succeeded or failed.
                                        final FileInputStream uploadStream = fis;
                                        RequestParams params = new RequestParams();
                                        params.put("file", fis);
                                        params.put("type", 3);
                                        // The handler is a PageParams whose page index is set to
                                        // the image position and whose page size is set to the
                                        // session at launch; both setters are chained on the end
                                        // of this expression.
                                        new AuthHttpClient().postWithParams("http://203.0.113.10:18080/xilin/uploadImgMaterials/", params, new PageParams() {
                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable throwable) {
                                                // Ignores results from an older batch. Otherwise a
                                                // network failure ends the whole batch, and raising
                                                // the session makes the other in-flight uploads of
                                                // this batch return early.
                                                if (getPageSize() != uploadSession) {
                                                    return;
                                                }
                                                dismissLoading();
                                                title.setRightTextViewEnable(true);
                                                Toast.makeText(XunqiuBangzhuActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                                uploadSession++;
                                            }

                                            @Override
                                            public void onStart() {
                                                super.onStart();

                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                // Runs after both success and failure, so the stream
                                                // opened for this upload is closed either way.
                                                LTIOUtil.close(uploadStream);
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, String responseStr) {
                                                // Drops responses that belong to a batch that has
                                                // already failed or been superseded.
                                                if (getPageSize() != uploadSession) {
                                                    return;
                                                }
                                                Log.d("nfnf", "uploadresult:" + responseStr);
                                                try {
                                                    ImageResponse response = new ImageResponse(responseStr);
                                                    // A non-"200" result shows the server message and
                                                    // re-enables the button. This image is not counted,
                                                    // so this batch never reaches the publish step.
                                                    if (!TextUtils.equals("200", response.getRet())) {
                                                        dismissLoading();
                                                        title.setRightTextViewEnable(true);
                                                        Toast.makeText(XunqiuBangzhuActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        // keep the locally measured size of this image
                                                        response.setHeight(imageInfos[getPageIndex()].getHeight());
                                                        response.setWidth(imageInfos[getPageIndex()].getWidth());
                                                        // Stores the server response, which holds the big
                                                        // and small paths, now carrying the local size, in
                                                        // this image's own slot.
                                                        imageInfos[getPageIndex()] = response;
                                                        uploadedCount++;
                                                        // Example with 3 images: whichever success arrives
                                                        // third triggers the publish. Because each response
                                                        // sits at its own index, the imgs array follows the
                                                        // selection order, not the upload order.
                                                        if (uploadedCount >= imagePaths.size()) {
                                                            JSONObject object = new JSONObject();
                                                            try {
                                                                object.put("type", getIntent().getStringExtra("type"));
                                                                object.put("title", messageTitle.getText().toString());
                                                                object.put("content", messageContent.getText().toString());
                                                                // A checked switch is sent as "0" and an unchecked
                                                                // one as "1".
                                                                object.put("isFree", serviceType.isChecked() ? "0" : "1");
                                                                object.put("categoryId", categoryId);
                                                                // timeLimit is "1" only when the label text exactly
                                                                // equals "不限"; any other text is taken as a picked
                                                                // time and sent as serviceTime.
                                                                object.put("timeLimit", TextUtils.equals("不限", selectedTime.getText().toString()) ? "1" : "0");
                                                                if (!TextUtils.equals("不限", selectedTime.getText().toString())) {
                                                                    object.put("serviceTime", selectedTime.getText().toString());
                                                                }
                                                                JSONArray array = new JSONArray();
                                                                // Empty slots are skipped, so only images that
                                                                // produced a response are listed.
                                                                for (int i = 0; i < imageInfos.length; i++) {
                                                                    if (imageInfos[i] != null) {
                                                                        JSONObject o = new JSONObject();
                                                                        o.put("bigPath", imageInfos[i].getBigPath());
                                                                        o.put("smallPath", imageInfos[i].getSmallPath());
                                                                        o.put("width", imageInfos[i].getWidth());
                                                                        o.put("height", imageInfos[i].getHeight());
                                                                        array.put(o);
                                                                    }
                                                                }
                                                                object.put("imgs", array);
                                                                Log.d("nfnf", object.toString());
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            // Sends the publish request. onStart shows the
                                                            // loading dialog, and onFinish hides it and
                                                            // re-enables the button for both outcomes.
                                                            new AuthHttpClient().postJsonObject(XunqiuBangzhuActivity.this, "/xilin/seekHelpMessage/publish/", object, new TextHttpResponseHandler() {
                                                                @Override
                                                                public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable throwable) {
                                                                    Toast.makeText(XunqiuBangzhuActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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
                                                                public void onSuccess(int statusCode, Header[] headers, String responseStr) {
                                                                    Log.d("nfnf", responseStr);
                                                                    try {
                                                                        // Parses the reply and reads the "seekHelpMessageId"
                                                                        // field as its value, which onPublishSuccess passes
                                                                        // on as the detail id.
                                                                        UserLookupResponse response = new UserLookupResponse(responseStr, "seekHelpMessageId");
                                                                        if (TextUtils.equals("200", response.getRet())) {
                                                                            onPublishSuccess(response);
                                                                        } else {
                                                                            Toast.makeText(XunqiuBangzhuActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                        Toast.makeText(XunqiuBangzhuActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }

                                                } catch (JSONException e) {
                                                    // An unparseable upload reply ends the wait like a
                                                    // rejected one. The session is left unchanged.
                                                    dismissLoading();
                                                    title.setRightTextViewEnable(true);
                                                    e.printStackTrace();
                                                    Toast.makeText(XunqiuBangzhuActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                }

                                            }
                                        }.setPageIndex(position).setPageSize(uploadSession));
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A compression error in the current batch stops it, and
                                        // raising the session silences the rest of the batch.
                                        if (session != uploadSession) {
                                            return;
                                        }
                                        dismissLoading();
                                        title.setRightTextViewEnable(true);
                                        Toast.makeText(XunqiuBangzhuActivity.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                                        uploadSession++;
                                    }
                                });
                    }
                } else {
                    // Text-only request: the same fields as the image path, with no imgs key.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("type", getIntent().getStringExtra("type"));
                        object.put("title", messageTitle.getText().toString());
                        object.put("content", messageContent.getText().toString());
                        object.put("isFree", serviceType.isChecked() ? "0" : "1");
                        object.put("categoryId", categoryId);
                        // In this branch timeLimit is "1" whenever the label contains "不限", not
                        // only when it equals it.
                        object.put("timeLimit", selectedTime.getText().toString().contains("不限") ? "1" : "0");
                        if (!selectedTime.getText().toString().contains("不限")) {
                            object.put("serviceTime", selectedTime.getText().toString());
                        }
                        Log.d("nfnf", object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Same handling as the publish request in the image path.
                    new AuthHttpClient().postJsonObject(XunqiuBangzhuActivity.this, "/xilin/seekHelpMessage/publish/", object, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseStr, Throwable throwable) {
                            Toast.makeText(XunqiuBangzhuActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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
                        public void onSuccess(int statusCode, Header[] headers, String responseStr) {
                            Log.d("nfnf", responseStr);
                            try {
                                UserLookupResponse response = new UserLookupResponse(responseStr, "seekHelpMessageId");
                                if (TextUtils.equals("200", response.getRet())) {
                                    onPublishSuccess(response);
                                } else {
                                    Toast.makeText(XunqiuBangzhuActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(XunqiuBangzhuActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

        // The grid spans the screen width with 10 dp spacing and holds at most 9 images.
        imgGrid.setupGrid(AppUtils.getScreenWidth(this), AppUtils.dpToPx(this, 10.0F), null, 9, new NFNineGridEditView.ImageEditListener() {
            @Override
            public void onImageClick(ImageView imageview, int index) {
                // Opens the preview screen with the current list and the tapped index. A deletion
                // there returns result code 1005, which onActivityResult handles.
                Intent intent = new Intent(XunqiuBangzhuActivity.this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", selectedImages);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("selected_image_position", index);
                startActivityForResult(intent, 1003);
            }

            @Override
            public void onDeleteClick(ImageView imageview, int index) {
                // Removing the same index from both lists keeps them parallel. imageInfos is
                // reallocated empty at the new size.
                selectedImages.remove(index);
                imagePaths.remove(index);
                imageInfos = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                // Shows the count against the limit, for example "4/9 图片".
                selectedPicCount.setText(imagePaths.size() + "/9 图片");
            }

            @Override
            public void onAddClick(ImageView imageview) {
                /* 选择图片 */
                ImagePicker.getInstance().setMultiMode(true);
                ImagePicker.getInstance().setCrop(false);
                // Limits the new selection to the free slots: with 4 images chosen, up to 5 more
                // can be picked, so the total stays at most 9.
                ImagePicker.getInstance().setSelectLimit(9 - imagePaths.size());
                Intent intent = new Intent(XunqiuBangzhuActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, DisplayConstants.CODE_7);
            }
        });
    }

    /**
     * Sends a local broadcast with a fixed action so that listeners in the app can react, opens
     * the detail screen for the new id, and finishes so that Back does not return to the form.
     */
    public void onPublishSuccess(UserLookupResponse response) {
        Intent intent2 = new Intent("android.intent.action.PUBLISHED_QIUZHU");
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.sendBroadcast(intent2);
        Intent intent = new Intent(this, QiuzhuDetailActivity.class);
        intent.putExtra("id", response.getValue());
        startActivity(intent);
        finish();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DisplayConstants.CODE_7 & resultCode == 1004) {
            //添加图片返回
            if (data != null) {
                // Newly picked items are appended, and imagePaths is then rebuilt from the whole
                // list so the two lists stay aligned.
                selectedImages.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                imagePaths.clear();
                for (int i = 0; i < selectedImages.size(); i++) {
                    imagePaths.add(selectedImages.get(i).path);
                }
                // Any size or response data from an earlier upload attempt is discarded.
                imageInfos = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/9 图片");
            } else {
                // Shows a toast when the picker returns without data.
                Toast.makeText(XunqiuBangzhuActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1003 && resultCode == 1005) {
            //删除图片返回
            if (data != null) {
                // The preview screen returns the full remaining list, which replaces the current
                // one outright.
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                imagePaths.clear();
                for (int i = 0; i < selectedImages.size(); i++) {
                    imagePaths.add(selectedImages.get(i).path);
                }
                imageInfos = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/9 图片");
            }
        } else if (requestCode == 2457 && resultCode == Activity.RESULT_OK) {
            // Reads the "des" label and the "id" string; Integer.parseInt throws
            // NumberFormatException if the id is not a decimal integer.
            category.setText(data.getStringExtra("des"));
            categoryId = Integer.parseInt(data.getStringExtra("id"));
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Formats to the minute on a 24-hour clock. This text is later sent as serviceTime unless
        // it is the "不限" label.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdf.format(millseconds);
        selectedTime.setText(date);
    }

    @OnClick({R.id.category_container, R.id.help_time_container})
    public void onViewClicked(View view) {
        // Only the two containers bound in @OnClick reach this switch.
        switch (view.getId()) {
            case R.id.category_container:
                Intent intent = new Intent(this, IdentitySelectActivity.class);
                intent.putExtra("type", 7);
                intent.putExtra("title", "求助类别");
                // Request code 2457 is matched in onActivityResult, which reads the chosen
                // category.
                startActivityForResult(intent, 2457);
                break;
            case R.id.help_time_container:
                // Shows the picker built in onCreate; its choice arrives in onDateSet.
                timePicker.show(getSupportFragmentManager(), "all");
                break;
        }
    }
}
