/*
 * Collects a property repair report (text, a repair type, a public switch and up to six pictures)
 * and publishes it to the server. With no pictures, submitting posts the JSON report at once. With
 * pictures, each one is compressed with Luban and uploaded as form data, and the report is posted
 * with the returned big and small paths only after every upload has succeeded. All upload
 * callbacks of one attempt share the counter submitSeq: the first failure increments it, so later
 * callbacks from that attempt see a mismatch and do nothing. The picture lists and the upload
 * result array are rebuilt together whenever the picker, the preview or a delete changes the
 * selection.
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

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.UploadImgResultBean;
import com.syrorix.xilin.bean.ResultBean;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;
import com.syrorix.xilin.utils.CommonUtils;
import com.syrorix.xilin.utils.Constants;
import com.syrorix.xilin.utils.HttpUtils;
import com.syrorix.im.util.LTIOUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FabuWuyeBaoxiuActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.img_grid)
    NFNineGridEditView imgGrid;
    @BindView(R.id.message_content)
    EditText messageContent;
    @BindView(R.id.selected_pic_count)
    TextView selectedPicCount;
    /**
     * One slot per entry of imagePaths, filled by index as uploads succeed; reallocated to
     * imagePaths.size() on every selection change and only read on the picture path, where
     * imagePaths is non-empty.
     */
    UploadImgResultBean[] uploadResults = null;
    /**
     * Successful uploads in the current attempt; reset on each submit and compared with
     * imagePaths.size() to decide when to publish.
     */
    int uploadedCount = 0;
    /**
     * Picker items and their file paths are kept in the same order, so one grid position indexes
     * both lists and uploadResults alike.
     */
    ArrayList<ImageItem> imageItems = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList<>();
    // bumped on each submit and on upload failure so that stale upload callbacks are ignored
    int submitSeq = 0;
    @BindView(R.id.baoxiu_type)
    TextView baoxiuType;
    @BindView(R.id.baoxiu_type_container)
    RelativeLayout baoxiuTypeContainer;
    @BindView(R.id.isPublic)
    SwitchButton isPublic;

    /**
     * Names shown by the type selector; the chosen list position plus one becomes repairType.
     */
    List<String> repairTypeNames = new ArrayList<>();
    /**
     * Defaults to 1, the same value that choosing the first name (position 0) yields.
     */
    int repairType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabu_wuye_baoxiu);
        ButterKnife.bind(this);
        messageContent.requestFocus();
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("物业报修");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        repairTypeNames.add("公共区域");
        repairTypeNames.add("个人住宅");
        title.setRightText("发布");
        title.setOnClickRightListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty text stops the submit before the button is disabled, so the user can
                // edit and retry at once.
                if (TextUtils.isEmpty(messageContent.getText().toString())) {
                    CommonUtils.showToast(FabuWuyeBaoxiuActivity.this, "内容不能为空！");
                    return;
                }
                // Disabled for the whole attempt so a second tap cannot start parallel uploads;
                // publish onFinish, an upload failure or rejection, an unreadable upload reply and
                // a compression error of the current attempt turn it back on.
                title.setRightTextViewEnable(false);
                // Starts a new attempt: with submitSeq at 2 it becomes 3, and callbacks tagged 2
                // from an earlier attempt no longer match.
                submitSeq++;
                // Restarts the count so that only uploads from this attempt can reach
                // imagePaths.size().
                uploadedCount = 0;
                // No pictures: the report is published directly, and the return skips the upload
                // chain below.
                if (imagePaths == null || imagePaths.size() == 0) {

                    // The title is always sent empty, and isPublic carries the switch state as a
                    // boolean.
                    JSONObject params = new JSONObject();
                    try {
                        params.put("title", "");
                        params.put("content", messageContent.getText().toString());
                        params.put("repairType", repairType);
                        params.put("isPublic", isPublic.isChecked());
                        Log.d("nfnf", params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new HttpUtils().

                            postJsonObject(FabuWuyeBaoxiuActivity.this, "/xilin/property/repair/publish/", params, new TextHttpResponseHandler() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    showLoading("正在发布");
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    Log.d("nfnf", responseString);
                                    try {
                                        ResultBean result = new ResultBean(responseString);
                                        // The server marks success with the string result code
                                        // "200"; any other code shows its message and leaves the
                                        // screen open for another try.
                                        if (!TextUtils.equals("200", result.getResultCode())) {
                                            Toast.makeText(FabuWuyeBaoxiuActivity.this, getResources().getString(R.string.error) + result.getMessage(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Before finishing, a local broadcast with cid 1 is
                                            // sent so that a receiver in this process can refresh.
                                            Intent intent = new Intent("android.intent.action.REFRESH_YEWEIHUI_TOUSUJIANYI");
                                            intent.putExtra("cid", 1);
                                            LocalBroadcastManager.getInstance(FabuWuyeBaoxiuActivity.this).sendBroadcast(intent);
                                            finish();
                                            Toast.makeText(FabuWuyeBaoxiuActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(FabuWuyeBaoxiuActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    Toast.makeText(FabuWuyeBaoxiuActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                }

                                // Runs after success or failure, so loading is dismissed and the
                                // button re-enabled in both cases.
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    dismissLoading();
                                    title.setRightTextViewEnable(true);
                                }
                            });
                    return;
                }
                // One loading dialog covers all uploads; only a failure, a rejection, an
                // unreadable reply or the final publish's onFinish dismisses it.
                showLoading("正在上传图片");
                for (int index = 0; index < imagePaths.size(); index++) {
                    final int finalIndex = index;
                    // Captures the attempt number for this picture's compression callback, which
                    // compares it to submitSeq in onError.
                    final int finalSeq = submitSeq;

                    // Every compression is launched in this loop without waiting, so completions
                    // can arrive in any order; the captured index, not arrival order, picks the
                    // slot in uploadResults.
                    Luban.compress(FabuWuyeBaoxiuActivity.this, new java.io.File(imagePaths.get(index)))

                            .putGear(3)

                            .launch(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    FileInputStream fileInputStream = null;
                                    try {
                                        fileInputStream = new FileInputStream(file);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // Held in a final variable so the upload's onFinish can close
                                    // the stream whatever the outcome.
                                    final FileInputStream uploadStream = fileInputStream;
                                    RequestParams
                                            params = new RequestParams();
                                    params.put("file", fileInputStream);
                                    // The form carries the compressed file under "file" and the
                                    // field type set to 3.
                                    params.put("type", 3);
                                    // The handler is tagged with this picture's index via
                                    // setPageIndex and with the current submitSeq via setPageSize;
                                    // its callbacks read them back to find the slot and to ignore
                                    // results from an ended attempt.
                                    new HttpUtils().postFormData("http://203.0.113.10:18080/xilin/uploadImgMaterials/", params, new PageParams() {

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                            // Only the first failure of the current attempt
                                            // reports. Incrementing submitSeq makes every other
                                            // callback of this attempt, success or failure, return
                                            // without effect.
                                            if (getPageSize() == submitSeq) {
                                                dismissLoading();
                                                title.setRightTextViewEnable(true);
                                                Toast.makeText(FabuWuyeBaoxiuActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                                submitSeq++;
                                            }
                                        }

                                        @Override
                                        public void onStart() {
                                            super.onStart();
                                        }

                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                            // A stale success returns before it is stored, so it
                                            // cannot raise a later attempt's count.
                                            if (getPageSize() != submitSeq)//一页代表一次发布
                                            {
                                                return;
                                            }
                                            Log.d("nfnf", "uploadresult:" + responseString);
                                            try {
                                                UploadImgResultBean uploadResult = new UploadImgResultBean(responseString);
                                                // A rejected upload ends the wait for the user and,
                                                // like a failure, ends this attempt.
                                                if (!TextUtils.equals("200", uploadResult.getRet())) {
                                                    dismissLoading();
                                                    title.setRightTextViewEnable(true);
                                                    Toast.makeText(FabuWuyeBaoxiuActivity.this, getResources().getString(R.string.error) + uploadResult.getMsg(), Toast.LENGTH_SHORT).show();
                                                    submitSeq++;
                                                } else {
                                                    // Stored by the captured index: with three pictures
                                                    // finishing in the order 2, 0, 1, slots 2, 0 and 1
                                                    // fill in turn and the array keeps the selection
                                                    // order.
                                                    uploadResults[getPageIndex()] = uploadResult;
                                                    uploadedCount++;
                                                    // The success that brings the count to
                                                    // imagePaths.size() publishes; with three pictures
                                                    // that is the third success, whichever picture it
                                                    // belongs to.
                                                    if (uploadedCount >= imagePaths.size()) {
                                                        JSONObject params = new JSONObject();
                                                        try {
                                                            params.put("title", "");
                                                            params.put("content", messageContent.getText().toString());
                                                            params.put("repairType", repairType);
                                                            params.put("isPublic", isPublic.isChecked());
                                                            JSONArray imgs = new JSONArray();
                                                            // Builds imgs in slot order, so the images sent
                                                            // follow the selection order and not the order in
                                                            // which uploads completed.
                                                            for (int index = 0; index < uploadResults.length; index++) {
                                                                if (uploadResults[index] == null) continue;
                                                                JSONObject item = new JSONObject();
                                                                item.put("bigPath", uploadResults[index].getBigPath());//大图
                                                                item.put("smallPath", uploadResults[index].getSmallPath());//小图
                                                                imgs.put(item);
                                                            }
                                                            params.put("imgs", imgs);
                                                            Log.d("nfnf", params.toString());
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                        // Same publish call and response handling as the
                                                        // no-picture path, now with imgs attached; its
                                                        // onFinish dismisses the dialog shown since the
                                                        // uploads began.
                                                        new HttpUtils().

                                                                postJsonObject(FabuWuyeBaoxiuActivity.this, "/xilin/property/repair/publish/", params, new TextHttpResponseHandler() {
                                                                    @Override
                                                                    public void onStart() {
                                                                        super.onStart();
                                                                        showLoading("正在发布");
                                                                    }

                                                                    @Override
                                                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                                                        Log.d("nfnf", responseString);
                                                                        try {
                                                                            ResultBean result = new ResultBean(responseString);
                                                                            if (!TextUtils.equals("200", result.getResultCode())) {
                                                                                Toast.makeText(FabuWuyeBaoxiuActivity.this, getResources().getString(R.string.error) + result.getMessage(), Toast.LENGTH_SHORT).show();
                                                                            } else {
                                                                                Intent intent = new Intent("android.intent.action.REFRESH_YEWEIHUI_TOUSUJIANYI");
                                                                                intent.putExtra("cid", 1);
                                                                                LocalBroadcastManager.getInstance(FabuWuyeBaoxiuActivity.this).sendBroadcast(intent);
                                                                                finish();
                                                                                Toast.makeText(FabuWuyeBaoxiuActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                            Toast.makeText(FabuWuyeBaoxiuActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                                        Toast.makeText(FabuWuyeBaoxiuActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                                                    }

                                                                    @Override
                                                                    public void onFinish() {
                                                                        super.onFinish();
                                                                        dismissLoading();
                                                                        title.setRightTextViewEnable(true);
                                                                    }
                                                                });
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                // A reply that cannot be parsed ends the wait for
                                                // the user and re-enables the button.
                                                dismissLoading();
                                                title.setRightTextViewEnable(true);
                                                Toast.makeText(FabuWuyeBaoxiuActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            // Runs after success or failure and closes the input
                                            // stream opened for this upload.
                                            LTIOUtil.close(uploadStream);
                                        }
                                    }.setPageIndex(finalIndex).setPageSize(submitSeq));
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A compression error ends the current attempt just as an
                                    // upload failure does; the captured finalSeq keeps an error
                                    // from an ended attempt silent.
                                    if (finalSeq == submitSeq) {
                                        dismissLoading();
                                        title.setRightTextViewEnable(true);
                                        Toast.makeText(FabuWuyeBaoxiuActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                        submitSeq++;
                                    }
                                }
                            });
                }
            }
        });


        // The grid is set up from the screen width, and its callbacks open the preview, delete a
        // picture or open the picker.
        imgGrid.setupGrid(CommonUtils.getScreenWidth(this), 10, null, 6, new NFNineGridEditView.ImageEditListener() {

            @Override
            public void onImageClick(final ImageView view, final int position) {
                // Opens the preview-and-delete screen at the tapped position with request code
                // 1003; its 1005 result replaces the selection in onActivityResult.
                Intent intentPreview = new

                        Intent(FabuWuyeBaoxiuActivity.this, ImagePreviewDelActivity.class);
                intentPreview.putExtra("extra_image_items", imageItems);
                intentPreview.putExtra("extra_from_items", true);
                intentPreview.putExtra("selected_image_position", position);
                startActivityForResult(intentPreview, 1003);
            }

            @Override
            public void onDeleteClick(ImageView view, int position) {

                // Removes the same position from both lists to keep them aligned. uploadResults
                // is reallocated to the new length, so the next submit uploads every image again.
                imageItems.remove(position);
                imagePaths.remove(position);
                uploadResults = new UploadImgResultBean[imagePaths.size()];
                imgGrid.setImages(imagePaths);

                // Shows the count against the six-picture limit, for example "4/6 图片" after
                // deleting one of five.
                selectedPicCount.setText(imagePaths.size() + "/6 图片");
            }

            @Override
            public void onAddClick(ImageView view) {
                // The picker is a shared singleton, so its mode, crop and limit are set again
                // before each launch.
                ImagePicker.getInstance()

                        .setMultiMode(true);
                ImagePicker.getInstance()

                        .setCrop(false);
                // The limit counts only the remaining room: with two pictures already chosen, at
                // most four more can be picked.
                ImagePicker.getInstance()

                        .setSelectLimit(6 - imagePaths.size());
                Intent intent = new Intent(FabuWuyeBaoxiuActivity.this, ImageGridActivity.class);
                // Picked items come back with result code 1004 for request Constants.CODE_7.
                startActivityForResult(intent, Constants.CODE_7);
            }
        });
    }

    @Override
    protected void

    onActivityResult(int

                             requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the type selector. Its position extra indexes repairTypeNames and, plus
        // one, becomes repairType: position 1 shows the second name and sets repairType to 2.
        if (requestCode == 1 && resultCode == RESULT_OK)

        {
            repairType = data.getIntExtra("position", 0) + 1;
            baoxiuType.setText(repairTypeNames.get(data.getIntExtra("position", 0)));
        } else if (requestCode == Constants.CODE_7 & resultCode == 1004)

        {
            // New picks are appended to imageItems and imagePaths is rebuilt from the whole list,
            // so earlier picks are kept and both lists stay aligned.
            if (data != null) {
                imageItems.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                imagePaths.clear();
                for (int x = 0; x < imageItems.size(); x++) {
                    imagePaths.add(imageItems.get(x).path);
                }
                uploadResults = new UploadImgResultBean[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/6 图片");
            } else

            {
                // A picker result without data leaves the selection unchanged.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1003 && resultCode==1005 && (data

                != null))

        {
            // The preview returns the full remaining list, so it replaces imageItems instead of
            // being appended.
            imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
            imagePaths.clear();
            for (int index = 0; index < imageItems.size(); index++) {
                imagePaths.add(imageItems.get(index).path);
            }
            uploadResults = new UploadImgResultBean[imagePaths.size()];
            imgGrid.setImages(imagePaths);
            selectedPicCount.setText(imagePaths.size() + "/6 图片");

        }
    }


    /**
     * Only the type container is handled: it opens the selector with the two names and request
     * code 1, which the first branch of onActivityResult handles.
     */
    @OnClick(R.id.baoxiu_type_container)
    public void onViewClicked(View view)

    {
        switch (view.getId()) {
            case R.id.baoxiu_type_container:
                Intent intent = new Intent(FabuWuyeBaoxiuActivity.this, IdentitySelectActivity.class);
                intent.putExtra("data", (Serializable )repairTypeNames);
                intent.putExtra("title", "投诉给");
                startActivityForResult(intent, 1);
                break;
        }
    }
}
