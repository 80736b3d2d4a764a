/*
 * Lets the user write a notice with a title, body, up to six pictures and file attachments, then
 * publishes it to the server. Attachments come back from FileUploadActivity, and pictures come
 * back from the image picker or preview screens; onActivityResult stores both in fields. Tapping
 * the right title button either posts the JSON at once when no pictures are chosen, or first
 * compresses and uploads every picture. In the second case the notice is posted only after every
 * upload has succeeded. requestId numbers each publish attempt, so callbacks from an abandoned
 * attempt are ignored. On success two local broadcasts are sent and the screen closes.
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

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.DownloadFileResponse;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.UploadState;
import com.syrorix.xilin.bean.UserLookupResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.im.util.LTIOUtil;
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

import me.shaohui.advancedluban.OnCompressListener;
import me.shaohui.advancedluban.Luban;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picture state is kept in parallel: imageItems, imagePaths and uploadResults share one index per
 * picture, and every add, delete or preview result rebuilds all three together.
 */
public class FabuYwhNotificationActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.img_grid)
    NFNineGridEditView imgGrid;
    @BindView(R.id.message_title)
    EditText messageTitle;
    @BindView(R.id.message_content)
    EditText messageContent;
    @BindView(R.id.selected_pic_count)
    TextView selectedPicCount;

    @BindView(R.id.attachment_tips)
    TextView attachmentTips;
    @BindView(R.id.attachment)
    TextView attachment;
    @BindView(R.id.attachment_container)
    RelativeLayout attachmentContainer;

    /**
     * Null until FileUploadActivity first returns a result; the publish code reads every entry
     * except the last one.
     */
    List<DownloadFileResponse> attachments;

    /**
     * One slot per entry of imagePaths, filled by image index as uploads finish; it is reallocated
     * whenever the picture list changes.
     */
    ImageResponse[] uploadResults = null;
    /**
     * Counts successful uploads in the current attempt; it is reset to zero on each publish tap.
     */
    int uploadedCount = 0;

    ArrayList<ImageItem> imageItems = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Attempt counter: incremented on each publish tap and again when an upload or compression
     * fails, so older callbacks no longer match.
     */
    int requestId = 0;
    /**
     * Small-image path of the first uploaded picture, sent as "img" in the broadcast; it stays
     * empty when no pictures are published.
     */
    String coverImg = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabu_ywh_notification);
        ButterKnife.bind(this);

        messageTitle.requestFocus();

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("通知公示");
        // The current attachment list is handed to the upload screen along with a maxSize of 4;
        // the edited list comes back under request code 546.
        attachmentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FabuYwhNotificationActivity.this, FileUploadActivity.class);
                intent.putExtra("maxSize", 4);
                intent.putExtra("data", (Serializable) attachments);
                startActivityForResult(intent,546);
            }
        });
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setRightText("发布");
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the title is required; the body may be empty.
                if(TextUtils.isEmpty(messageTitle.getText().toString())){
                    AppUtils.showToast(FabuYwhNotificationActivity.this,"标题不能为空！");
                    return;
                }
                // The publish button is disabled until the request finishes or fails, so it can't
                // start overlapping attempts; every end path turns it back on.
                title.setRightTextViewEnable(false);
                requestId ++;
                uploadedCount = 0;

                // With no pictures the notice is posted directly; otherwise the else branch
                // uploads the pictures first.
                if(imagePaths == null || imagePaths.size() == 0) {
                    coverImg = "";
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The loop stops at size - 1, so the last list entry is never sent. With
                        // three entries, only indices 0 and 1 are checked, and each is included
                        // only if its state is UPLOAD_SUCCESS. The "md5" key carries
                        // getSavePath().
                        if(attachments != null && attachments.size() > 1) {
                            JSONArray jsonArray = new JSONArray();
                            int size = attachments.size() - 1;
                            for (int i=0;i<size;i++) {
                                if(attachments.get(i).getUploadState() == UploadState.UPLOAD_SUCCESS) {
                                    JSONObject temp = new JSONObject();
                                    temp.put("downloadPath", attachments.get(i).getDownloadPath());
                                    temp.put("fileName", attachments.get(i).getFileName());
                                    temp.put("type", attachments.get(i).getType());
                                    temp.put("md5", attachments.get(i).getSavePath());
                                    jsonArray.put(temp);
                                }
                            }
                            jsonObject.put("attachments", jsonArray);
                        }
                        jsonObject.put("title", messageTitle.getText().toString());
                        jsonObject.put("content", messageContent.getText().toString());
                        Log.d("nfnf", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String api = "/xilin/notices/publish/";
                    // A nonzero "step" extra switches the endpoint. For example, step 2 gives
                    // /xilin/notices/ownersCommittee/prepare/2/publish/; with no extra, the
                    // default 0 keeps the general publish path.
                    if(FabuYwhNotificationActivity.this.getIntent().getIntExtra("step", 0) != 0) {
                        api = "/xilin/notices/ownersCommittee/prepare/{step}/publish/".replace("{step}", ""+FabuYwhNotificationActivity.this.getIntent().getIntExtra("step", 0));
                    }
                    new AuthHttpClient().postJson(FabuYwhNotificationActivity.this, api, jsonObject, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(FabuYwhNotificationActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoading("正在发布");
                        }

                        @Override
                        public void onFinish() {
                            // onFinish runs after either onSuccess or onFailure, so the loading
                            // dialog and the button are restored in both cases.
                            super.onFinish();
                            dismissLoading();
                            title.setRightTextViewEnable(true);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Log.d("nfnf", responseString);
                            try {
                                // The server returns its status in ret; only "200" counts as
                                // success, and the new notice id is read from the "id" field.
                                UserLookupResponse response = new UserLookupResponse(responseString, "id");
                                if (!TextUtils.equals("200", response.getRet())) {
                                    Toast.makeText(FabuYwhNotificationActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent intent = new Intent("android.intent.action.PUBLISHED_YEWEIHUI_NOTIFICATION");
                                    LocalBroadcastManager.getInstance(FabuYwhNotificationActivity.this).sendBroadcast(intent);
                                    Intent intent2 = new Intent("android.intent.action.PUBLISHED_YEWEIHUI_CHOUBEI_NOTIFICATION");
                                    intent2.putExtra("title", messageTitle.getText().toString());
                                    // The date is today's date on the device, formatted as
                                    // yyyy-MM-dd. No "img" extra is added here because this path
                                    // has no pictures.
                                    intent2.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
                                    intent2.putExtra("id", response.getValue());
                                    LocalBroadcastManager.getInstance(FabuYwhNotificationActivity.this).sendBroadcast(intent2);
                                    finish();
                                    Toast.makeText(FabuYwhNotificationActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(FabuYwhNotificationActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    // One compression and upload is started for each picture, all running at once,
                    // so they may finish in any order.
                    showLoading("正在上传图片");
                    for(int i=0;i<imagePaths.size();i++) {
                        final int temp = i;
                        // Captures the attempt number, so a compression error from an abandoned
                        // attempt does nothing.
                        final int attempt = requestId;
                        Luban.compress(FabuYwhNotificationActivity.this, new File(imagePaths.get(i))).putGear(3).launch(new OnCompressListener() {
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
                                // A final copy of the stream is needed so the anonymous handler
                                // can close it in onFinish.
                                final FileInputStream uploadStream = fileInputStream;
                                RequestParams requestParams = new RequestParams();
                                requestParams.put("file", fileInputStream);
                                requestParams.put("type",3);

                                // The handler is tagged with the picture's index (pageIndex) and
                                // with requestId as it stands when compression ends (pageSize).
                                // The result callbacks use these to place the result and to check
                                // the attempt.
                                new AuthHttpClient().postParams("http://203.0.113.10:18080/xilin/uploadImgMaterials/", requestParams, new PageParams() {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        LTIOUtil.close(uploadStream);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        // ignore callbacks that belong to an earlier publish attempt
                                        if (getPageSize() != requestId) return;
                                        dismissLoading();
                                        title.setRightTextViewEnable(true);
                                        Toast.makeText(FabuYwhNotificationActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                        requestId++;
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        if (getPageSize() != requestId) return;
                                        Log.d("nfnf", "uploadresult:" + responseString);
                                        try {
                                            ImageResponse userLookupResponse = new ImageResponse(responseString);
                                            if (!TextUtils.equals("200", userLookupResponse.getRet())) {
                                                dismissLoading();
                                                title.setRightTextViewEnable(true);
                                                Toast.makeText(FabuYwhNotificationActivity.this, getResources().getString(R.string.error) + userLookupResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Results are stored by picture index, not by
                                                // arrival order, so the "imgs" array keeps the order
                                                // the pictures were chosen in.
                                                uploadResults[getPageIndex()] = userLookupResponse;
                                                uploadedCount++;
                                                // Publishing starts only on the last success. With
                                                // three pictures, the third onSuccess takes
                                                // uploadedCount from 2 to 3, which reaches
                                                // imagePaths.size().
                                                if(uploadedCount >= imagePaths.size()) {
                                                    JSONObject jsonObject = new JSONObject();
                                                    try {
                                                        // This builds the same attachment array as the
                                                        // no-picture path, again skipping the last entry and
                                                        // any entry that didn't upload successfully.
                                                        if(attachments != null && attachments.size() > 1) {
                                                            JSONArray jsonArray = new JSONArray();
                                                            int size = attachments.size() - 1;
                                                            for (int i=0;i<size;i++) {
                                                                if(attachments.get(i).getUploadState() == UploadState.UPLOAD_SUCCESS) {
                                                                    JSONObject temp = new JSONObject();
                                                                    temp.put("downloadPath", attachments.get(i).getDownloadPath());
                                                                    temp.put("fileName", attachments.get(i).getFileName());
                                                                    temp.put("type", attachments.get(i).getType());
                                                                    temp.put("md5", attachments.get(i).getSavePath());
                                                                    jsonArray.put(temp);
                                                                }
                                                            }
                                                            jsonObject.put("attachments", jsonArray);
                                                        }
                                                        jsonObject.put("title", messageTitle.getText().toString());
                                                        jsonObject.put("content", messageContent.getText().toString());
                                                        // Each filled slot becomes an object with bigPath
                                                        // and smallPath; empty slots are skipped.
                                                        JSONArray jsonArray = new JSONArray();
                                                        for(int i=0;i<uploadResults.length;i++) {
                                                            if(uploadResults[i] != null) {
                                                                JSONObject obj = new JSONObject();
                                                                obj.put("bigPath", uploadResults[i].getBigPath());
                                                                obj.put("smallPath", uploadResults[i].getSmallPath());
                                                                jsonArray.put(obj);
                                                            }
                                                        }
                                                        jsonObject.put("imgs", jsonArray);
                                                        // The cover is the small image of the picture at
                                                        // index 0, which is the first one selected.
                                                        coverImg = uploadResults[0].getSmallPath();
                                                        Log.d("nfnf", jsonObject.toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                    String api = "/xilin/notices/publish/";
                                                    if(FabuYwhNotificationActivity.this.getIntent().getIntExtra("step", 0) != 0) {
                                                        api = "/xilin/notices/ownersCommittee/prepare/{step}/publish/".replace("{step}", ""+FabuYwhNotificationActivity.this.getIntent().getIntExtra("step", 0));
                                                    }
                                                    new AuthHttpClient().postJson(FabuYwhNotificationActivity.this, api, jsonObject, new TextHttpResponseHandler() {
                                                        @Override
                                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                            Toast.makeText(FabuYwhNotificationActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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
                                                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                                            Log.d("nfnf", responseString);
                                                            try {
                                                                // This path reads the response through IdResponse,
                                                                // using its result code, message and id.
                                                                IdResponse idResponse = new IdResponse(responseString);
                                                                if (!TextUtils.equals("200", idResponse.getResultCode())) {
                                                                    Toast.makeText(FabuYwhNotificationActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    Intent intent = new Intent("android.intent.action.PUBLISHED_YEWEIHUI_NOTIFICATION");
                                                                    LocalBroadcastManager.getInstance(FabuYwhNotificationActivity.this).sendBroadcast(intent);
                                                                    Intent intent2 = new Intent("android.intent.action.PUBLISHED_YEWEIHUI_CHOUBEI_NOTIFICATION");
                                                                    intent2.putExtra("title", messageTitle.getText().toString());
                                                                    intent2.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
                                                                    intent2.putExtra("id", idResponse.getId());
                                                                    // Unlike the no-picture path, this broadcast also
                                                                    // carries the cover image path.
                                                                    intent2.putExtra("img", coverImg);
                                                                    LocalBroadcastManager.getInstance(FabuYwhNotificationActivity.this).sendBroadcast(intent2);
                                                                    finish();
                                                                    Toast.makeText(FabuYwhNotificationActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                Toast.makeText(FabuYwhNotificationActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            dismissLoading();
                                            title.setRightTextViewEnable(true);
                                            Toast.makeText(FabuYwhNotificationActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }.setPageIndex(temp).setPageSize(requestId));

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // A failure to compress any picture ends the attempt the same way
                                // an upload failure does.
                                if (attempt != requestId) return;
                                dismissLoading();
                                title.setRightTextViewEnable(true);
                                Toast.makeText(FabuYwhNotificationActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                requestId++;
                            }
                        });


                    }
                }

            }
        });
        // The grid allows at most six images, which matches the picker limit and the "/6" counter
        // text.
        imgGrid.setupGrid(AppUtils.getScreenWidth(this), AppUtils.dipToPx(this, 10.0F), null, 6, new NFNineGridEditView.ImageEditListener() {

            @Override
            public void onImageClick(ImageView imageView, int position) {
                Intent intent = new Intent(FabuYwhNotificationActivity.this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", imageItems);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("selected_image_position", position);
                startActivityForResult(intent, 1003);
            }

            @Override
            public void onDeleteClick(ImageView imageView, int position) {
                // The same position is removed from both lists so they stay aligned. uploadResults
                // is then resized, which drops any results from earlier uploads.
                imageItems.remove(position);
                imagePaths.remove(position);
                uploadResults = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/6 图片");
            }

            @Override
            public void onAddClick(android.widget.ImageView addBut) {
                ImagePicker.getInstance().setMultiMode(true);
                ImagePicker.getInstance().setCrop(false);
                // The picker may return only the remaining room. For example, with two pictures
                // already chosen, at most four more can be selected.
                ImagePicker.getInstance().setSelectLimit(6 - imagePaths.size());
                Intent intent = new Intent(FabuYwhNotificationActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, DisplayConstants.CODE_7);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker's returned items are appended to imageItems, and then imagePaths is rebuilt
        // from the whole list.
        if (requestCode == DisplayConstants.CODE_7 & resultCode == 1004) {
            if(data != null) {
                imageItems.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                imagePaths.clear();
                for(int i=0;i<imageItems.size();i++) {
                    imagePaths.add(imageItems.get(i).path);
                }
                uploadResults = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/6 图片");
            } else {
                Toast.makeText(FabuYwhNotificationActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if(requestCode == 1003 && resultCode == 1005) {
            if (data != null) {
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                imagePaths.clear();
                for(int i=0;i<imageItems.size();i++) {
                    imagePaths.add(imageItems.get(i).path);
                }
                uploadResults = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/6 图片");
            }

        } else if(requestCode == 546 && resultCode == RESULT_OK) {
            if(requestCode == 546 && resultCode == RESULT_OK) {
                attachments = (List<DownloadFileResponse>) data.getSerializableExtra("data");
                String fileNames = "";
                int size = attachments.size();
                for(int i=0;i<size - 1;i++) {
                    if(attachments.get(i).getUploadState() == UploadState.UPLOAD_SUCCESS) {
                        fileNames += attachments.get(i).getFileName() + ";";
                    }
                }
                attachment.setText(fileNames);
            }
        }
    }
}
