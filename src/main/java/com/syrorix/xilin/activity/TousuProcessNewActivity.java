/*
 * Records how a complaint was handled: the user picks one of six handling options, writes an
 * explanation, attaches up to six pictures, then confirms. With no pictures, confirm posts a JSON
 * body with resultId and userExplain to the complaint's treated endpoint. With pictures, each one
 * is compressed and uploaded on its own; replies are stored by picture position, and once as many
 * uploads have succeeded as there are pictures, the same JSON plus an imgs array is posted. The
 * submitId counter tags every compression and upload so that callbacks from an abandoned attempt
 * do nothing. A successful post sends two local broadcasts and closes the screen.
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
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.IdResponse;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.bean.PageParams;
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
import java.util.ArrayList;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TousuProcessNewActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.wuye_help_process)
    TextView wuyeHelpProcess;
    @BindView(R.id.kfs_help_process)
    TextView kfsHelpProcess;
    @BindView(R.id.no_need_process)
    TextView noNeedProcess;
    @BindView(R.id.message_content)
    EditText messageContent;
    @BindView(R.id.img_grid)
    NFNineGridEditView imgGrid;
    @BindView(R.id.selected_pic_count)
    TextView selectedPicCount;
    @BindView(R.id.yeweihui_help_process)
    TextView yeweihuiHelpProcess;
    @BindView(R.id.linju_help_process)
    TextView linjuHelpProcess;
    @BindView(R.id.self_help_process)
    TextView selfHelpProcess;
    /**
     * One upload reply per picture, indexed like imagePaths; it is reallocated whenever the
     * picture list changes, which drops any earlier replies.
     */
    ImageResponse[] uploadResults=null;
    /**
     * Number of uploads in the current attempt that returned ret "200"; reset to zero on every
     * confirm.
     */
    int uploadedCount=0;
    /**
     * imageItems and imagePaths stay parallel: every change either rebuilds both or trims both at
     * the same index, so index i names the same picture in each.
     */
    ArrayList<ImageItem> imageItems=new ArrayList<>();
    ArrayList<String> imagePaths=new ArrayList<>();
    /**
     * Attempt counter. Each confirm increments it, and a failure inside an attempt increments it
     * again, so late callbacks whose tag no longer matches are dropped. Example: confirm sets it
     * to 1; picture 0 fails and sets it to 2; picture 1 then succeeds with tag 1, which no longer
     * matches, so it neither counts nor posts.
     */
    int submitId=0;
    /**
     * Same order as helpViews; onViewClicked maps a clicked id to its position here, and that same
     * position also determines the resultId.
     */
    int[] helpIds={R.id.wuye_help_process,R.id.kfs_help_process,R.id.yeweihui_help_process,R.id.linju_help_process,R.id.self_help_process,R.id.no_need_process};
    /**
     * Filled in onCreate after binding, because the bound view fields are still null before
     * ButterKnife.bind runs.
     */
    View[] helpViews=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tousu_process_new);
        ButterKnife.bind(this);
        helpViews=new View[]{wuyeHelpProcess,kfsHelpProcess,yeweihuiHelpProcess,linjuHelpProcess,selfHelpProcess,noNeedProcess};
        // One option is selected from the start, so the resultId loops below always find a
        // selected view.
        wuyeHelpProcess.setSelected(true);
        messageContent.requestFocus();
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("处理结果");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setRightText("确定");
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled to block double submission; each ending path re-enables
                // it: the post's onFinish, an upload failure, a non-"200" upload reply, an
                // unparsable upload reply, or a compression error.
                title.setRightTextViewEnable(false);
                submitId++;
                // A new attempt counts from zero, so uploads from earlier attempts cannot help
                // reach the total.
                uploadedCount=0;
                if (imagePaths == null || imagePaths.size() == 0) {
                    JSONObject resultObj = new JSONObject();
                    try {
                        int i=0;
                        // resultId is 4 plus the position of the first selected option in
                        // helpViews. Example: with kfs_help_process selected (position 1) resultId
                        // is 5; with no_need_process (position 5) it is 9.
                        for (View v1:helpViews){
                            if (v1.isSelected()){
                                resultObj.put("resultId", 4+i);
                                break;
                            }
                            i++;
                        }
                        // The explanation is sent as typed, as an empty string when the field is
                        // blank.
                        resultObj.put("userExplain", messageContent.getText().toString());
                        Log.d("nfnf", resultObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The complaint id comes from the "id" extra, default 0, and replaces the {id}
                    // placeholder; for id 42 the path becomes
                    // /xilin/complaintsAndSuggestions/42/treated/.
                    new AuthHttpClient().postJsonObject(TousuProcessNewActivity.this, "/xilin/complaintsAndSuggestions/{id}/treated/".replace("{id}",""+getIntent().getIntExtra("id",0)), resultObj, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {

                            Toast.makeText(TousuProcessNewActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                        }
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The loading dialog appears when the request starts and is dismissed
                            // in onFinish, which runs after both success and failure.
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
                                IdResponse idResponse = new IdResponse(responseString);
                                // Success is judged by a resultCode of "200" in the body, not by
                                // the HTTP status.
                                if (!TextUtils.equals("200", idResponse.getResultCode())) {
                                    Toast.makeText(TousuProcessNewActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Two broadcasts go out through LocalBroadcastManager, so only
                                    // receivers inside this app see them: the first carries cid 1
                                    // and the complaint id, the second has no extras.
                                    Intent intent = new Intent("android.intent.action.REFRESH_YEWEIHUI_TOUSUJIANYI");
                                    intent.putExtra("cid", 1);
                                    intent.putExtra("id", getIntent().getIntExtra("id", 0));
                                    LocalBroadcastManager.getInstance(TousuProcessNewActivity.this).sendBroadcast(intent);
                                    Intent intent2 = new Intent("android.intent.action.REFRESH_YEWEIHUI_CHULI_TOUSUJIANYI");
                                    LocalBroadcastManager.getInstance(TousuProcessNewActivity.this).sendBroadcast(intent2);
                                    finish();
                                    Toast.makeText(TousuProcessNewActivity.this, "处理完成！", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(TousuProcessNewActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }else{
                    // Pictures are handled in parallel, with one compression per path, each
                    // followed by its own upload and no ordering between them.
                    showLoading("正在上传图片");
                    for (int i=0;i<imagePaths.size();i++){
                        // index and compressSubmitId are captured on each loop pass, so each
                        // callback knows its picture and the attempt it belongs to.
                        final int index=i;
                        final int compressSubmitId=submitId;
                        Luban.compress(TousuProcessNewActivity.this, new File(imagePaths.get(i)))
                                .putGear(3)
                                .launch(new OnCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        FileInputStream inputStream = null;
                                        try {
                                            inputStream = new FileInputStream(file);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        // A final copy of the stream lets the upload handler's
                                        // onFinish close it once the upload ends, on success or
                                        // failure.
                                        final FileInputStream uploadStream = inputStream;
                                        RequestParams params = new RequestParams();
                                        params.put("file", inputStream);
                                        // The compressed picture is sent as the "file" part
                                        // together with a fixed "type" value of 3.
                                        params.put("type", 3);
                                        // results of an older submit attempt are ignored
                                        new AuthHttpClient().upload("http://203.0.113.1:18080/xilin/uploadImgMaterials/",params, new PageParams() {
                                            @Override
                                            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                                                // getPageSize returns the submitId stored when this
                                                // upload began. Only a failure in the current
                                                // attempt ends it, and incrementing submitId then
                                                // makes that attempt's other pending uploads ignore
                                                // their results.
                                                if (getPageSize()==submitId) {
                                                    dismissLoading();
                                                    title.setRightTextViewEnable(true);
                                                    Toast.makeText(TousuProcessNewActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                                    submitId++;
                                                }
                                            }

                                            @Override
                                            public void onStart() {
                                                super.onStart();

                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                // Closes the stream opened for this upload after
                                                // either outcome.
                                                LTIOUtil.close(uploadStream);
                                            }

                                            @Override
                                            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                                                if (getPageSize()==submitId) {
                                                    Log.d("nfnf", "uploadresult:" + responseString);
                                                    try {
                                                        ImageResponse response = new ImageResponse(responseString);
                                                        // A non-"200" reply ends the loading and re-enables
                                                        // confirm; uploadedCount is not raised for this
                                                        // picture, so the final post never fires for this
                                                        // attempt.
                                                        if (!TextUtils.equals("200", response.getRet())) {
                                                            dismissLoading();
                                                            title.setRightTextViewEnable(true);
                                                            Toast.makeText(TousuProcessNewActivity.this, getResources().getString(R.string.error) + response.getMsg(), Toast.LENGTH_SHORT).show();

                                                        } else {
                                                            // getPageIndex is the picture position stored at
                                                            // launch, so replies land in picture order whatever
                                                            // order they arrive in.
                                                            uploadResults[getPageIndex()] = response;
                                                            uploadedCount++;

                                                            // Only the upload that brings the count up to the
                                                            // number of pictures builds and sends the final
                                                            // post. Example: with three pictures, whichever
                                                            // success arrives third triggers it.
                                                            if (uploadedCount >= imagePaths.size()) {
                                                                JSONObject resultObj=new JSONObject();
                                                                try {
                                                                    int i=0;
                                                                    for (View v:helpViews){
                                                                        if (v.isSelected()){
                                                                            resultObj.put("resultId", 4+i);
                                                                            break;
                                                                        }
                                                                        i++;
                                                                    }
                                                                    resultObj.put("userExplain",messageContent.getText().toString());
                                                                    JSONArray array=new JSONArray();
                                                                    // Null slots are skipped, so imgs holds only stored
                                                                    // replies, in picture order, each as a bigPath and
                                                                    // smallPath pair.
                                                                    for (int j=0;j<uploadResults.length;j++){
                                                                        if (uploadResults[j]!=null){
                                                                            JSONObject object=new JSONObject();
                                                                            object.put("bigPath",uploadResults[j].getBigPath());
                                                                            object.put("smallPath",uploadResults[j].getSmallPath());
                                                                            array.put(object);
                                                                        }
                                                                    }
                                                                    resultObj.put("imgs",array);
                                                                    Log.d("nfnf",resultObj.toString());
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                                // Same post and reply handling as the path without
                                                                // pictures, now carrying the imgs array.
                                                                new AuthHttpClient().postJsonObject(TousuProcessNewActivity.this, "/xilin/complaintsAndSuggestions/{id}/treated/".replace("{id}",""+getIntent().getIntExtra("id",0)), resultObj, new TextHttpResponseHandler() {
                                                                    @Override
                                                                    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {

                                                                        Toast.makeText(TousuProcessNewActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();

                                                                    }
                                                                    @Override
                                                                    public void onStart() {
                                                                        super.onStart();
                                                                        // Replaces the upload message with the publishing
                                                                        // message; onFinish dismisses it.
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
                                                                            IdResponse idResponse = new IdResponse(responseString);
                                                                            if (!TextUtils.equals("200", idResponse.getResultCode())) {
                                                                                Toast.makeText(TousuProcessNewActivity.this, getResources().getString(R.string.error) + idResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                                                            } else {
                                                                                Intent intent = new Intent("android.intent.action.REFRESH_YEWEIHUI_TOUSUJIANYI");
                                                                                intent.putExtra("cid", 1);
                                                                                intent.putExtra("id", getIntent().getIntExtra("id", 0));
                                                                                LocalBroadcastManager.getInstance(TousuProcessNewActivity.this).sendBroadcast(intent);
                                                                                Intent intent2 = new Intent("android.intent.action.REFRESH_YEWEIHUI_CHULI_TOUSUJIANYI");
                                                                                LocalBroadcastManager.getInstance(TousuProcessNewActivity.this).sendBroadcast(intent2);
                                                                                finish();
                                                                                Toast.makeText(TousuProcessNewActivity.this, "处理完成！", Toast.LENGTH_SHORT).show();
                                                                            }

                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                            Toast.makeText(TousuProcessNewActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        }

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        // A reply that cannot be parsed ends this attempt's
                                                        // loading and re-enables confirm.
                                                        dismissLoading();
                                                        title.setRightTextViewEnable(true);
                                                        Toast.makeText(TousuProcessNewActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            }

                                        }.setPageIndex(index).setPageSize(submitId));
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A compression error is reported only if it belongs to
                                        // the current attempt, which is then retired by
                                        // incrementing submitId.
                                        if (compressSubmitId==submitId) {
                                            dismissLoading();
                                            title.setRightTextViewEnable(true);
                                            Toast.makeText(TousuProcessNewActivity.this, getResources().getString(R.string.error) + e.getMessage(), Toast.LENGTH_SHORT).show();
                                            submitId++;
                                        }
                                    }
                                });
                    }
                }
            }
        });
        // The grid width follows the screen width and the grid holds up to six pictures, matching
        // the "/6" counter and the picker limit.
        imgGrid.setupGrid(AppUtils.getScreenWidth(this), 10, null, 6,
                new NFNineGridEditView.ImageEditListener() {
                    @Override
                    public void onImageClick(ImageView imageView, int index) {
                        // Opens the preview/delete screen with the full item list and the tapped
                        // position; its reply comes back to onActivityResult under request 1003.
                        Intent intent = new Intent(TousuProcessNewActivity.this, ImagePreviewDelActivity.class);
                        intent.putExtra("extra_image_items", imageItems);
                        intent.putExtra("extra_from_items", true);
                        intent.putExtra("selected_image_position", index);
                        startActivityForResult(intent, 1003);
                    }

                    @Override
                    public void onDeleteClick(ImageView imageView, int index) {
                        // Removes the same index from both lists to keep them parallel, then
                        // resizes uploadResults and refreshes the grid and the count.
                        imageItems.remove(index);
                        imagePaths.remove(index);
                        uploadResults = new ImageResponse[imagePaths.size()];
                        imgGrid.setImages(imagePaths);
                        selectedPicCount.setText(imagePaths.size() + "/6 图片");

                    }

                    @Override
                    public void onAddClick(ImageView imageView) {
                        ImagePicker.getInstance().setMultiMode(true);
                        ImagePicker.getInstance().setCrop(false);
                        // The limit is whatever remains of six. Example: with two pictures
                        // attached, the picker allows four more.
                        ImagePicker.getInstance().setSelectLimit(6 - imagePaths.size());
                        Intent intent = new Intent(TousuProcessNewActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, DisplayConstants.CODE_7);
                    }
                });
    }

    /**
     * Handles two returns: picker results under DisplayConstants.CODE_7 with result code 1004, and
     * preview/delete results under 1003 with result code 1005; any other pair is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //添加图片返回
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // nothing to handle for this result
        } else if (requestCode == DisplayConstants.CODE_7 && resultCode == 1004) {
            if (data != null) {
                // New picks are appended to the existing items and imagePaths is rebuilt from all
                // of them, so earlier pictures stay attached.
                imageItems.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                imagePaths.clear();
                for (int i = 0; i < imageItems.size(); i++) {
                    imagePaths.add(imageItems.get(i).path);
                }
                uploadResults = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/6 图片");
            } else {
                // A result without data leaves the pictures as they were.
                Toast.makeText(TousuProcessNewActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }//删除图片返回
        else if (requestCode == 1003 && resultCode == 1005) {
            if (data != null) {
                // The preview screen returns the full remaining list, which replaces imageItems
                // rather than being added to it.
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                imagePaths.clear();
                for (int i = 0; i < imageItems.size(); i++) {
                    imagePaths.add(imageItems.get(i).path);
                }
                uploadResults = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/6 图片");
            }
        }
    }

    /**
     * Makes the six option views act as a single-choice group.
     */
    @OnClick({R.id.wuye_help_process, R.id.kfs_help_process, R.id.self_help_process, R.id.yeweihui_help_process, R.id.linju_help_process, R.id.no_need_process})
    public void onViewClicked(View view) {
        // Finds the clicked view's position in helpIds; every id bound to this handler appears in
        // helpIds, so the loop always stops on a match.
        int index=0;
        for (int id:helpIds){
            if (id==view.getId()){
                break;
            }
            index++;
        }
        // Exactly one option ends up selected: the clicked one is turned on and all others off,
        // which is what the resultId loops rely on.
        for (int i=0;i<helpViews.length;i++){
            if (i!=index){
                helpViews[i].setSelected(false);
            }else{
                helpViews[i].setSelected(true);
            }
        }
    }


}
