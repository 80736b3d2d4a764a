/*
 * Activity screen for composing and sending a text message: either a public question (type 1) or a
 * private clue (type 2), with up to six optional pictures. Pictures chosen through the image
 * picker are stored in selectedImages and imagePaths, which stay index-aligned, and uploadResults
 * is reallocated to match whenever they change. Tapping the right title action either posts the
 * JSON message at once, or first compresses and uploads each picture, collecting results by index
 * and posting the message only once every upload has succeeded. publishSequence tags each attempt
 * so that late callbacks from an abandoned attempt are ignored.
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

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.ComplaintResponse;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.im.util.LTIOUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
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

public class PublishQuestionAndClue extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.img_grid)
    NFNineGridEditView imgGrid;
    @BindView(R.id.message_content)
    EditText messageContent;
    @BindView(R.id.selected_pic_count)
    TextView selectedPicCount;
    @BindView(R.id.isAnonimous)
    SwitchButton isAnonimous;
    @BindView(R.id.type_question)
    TextView typeQuestion;
    @BindView(R.id.type_clue)
    TextView typeClue;

    /**
     * One slot per entry of imagePaths, filled at the matching upload's index. It is null until
     * the selection first changes, and it is reallocated empty on every later change.
     */
    ImageResponse[] uploadResults = null;
    /**
     * Successful uploads in the current attempt. It is reset to 0 on each publish tap and compared
     * against imagePaths.size() to decide when to post the message.
     */
    int uploadedCount = 0;
    /**
     * Items returned by the picker, kept in the same order as imagePaths so that a grid position
     * indexes both lists.
     */
    ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * File paths shown in the grid and compressed for upload. They are rebuilt from selectedImages
     * after every picker or preview result.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Attempt counter, raised on every publish tap and again when an attempt fails, so callbacks
     * carrying an older value no longer match and are dropped. Example: a failure in attempt 1
     * raises it to 2, and a late success tagged 1 then returns early.
     */
    int publishSequence = 0;
    /**
     * 1 for a question (posted with public=true) and 2 for a clue (public=false). It is also sent
     * as type and passed on to the list screen.
     */
    int messageType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_question_and_clue);
        ButterKnife.bind(this);

        messageContent.requestFocus();

        // The launch extra picks the initial tab. Any value other than 1 or 2 leaves both tabs
        // unselected while messageType keeps its default of 1.
        if (getIntent().getIntExtra("type", 1) == 1) {
            typeQuestion.setSelected(true);
            typeClue.setSelected(false);
            messageType = 1;
            messageContent.setHint("有问题咨询警察蜀黍");
        } else if (getIntent().getIntExtra("type", 1) == 2) {
            typeQuestion.setSelected(false);
            typeClue.setSelected(true);
            messageType = 2;
            messageContent.setHint("线索上报是私密发送给民警，非公开的，请放心发布。");
        }

        // The tab listeners only change the selection, the hint and messageType. The type is read
        // when the message body is built, so it is taken at post time, not at tap time.
        typeQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeQuestion.setSelected(true);
                typeClue.setSelected(false);
                messageType = 1;
                messageContent.setHint("有问题咨询警察蜀黍");
            }
        });

        typeClue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeQuestion.setSelected(false);
                typeClue.setSelected(true);
                messageType = 2;
                messageContent.setHint("线索上报是私密发送给民警，非公开的，请放心发布。");
            }
        });

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("发布");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setRightText("发布");

        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty text stops publishing before any state changes. Whitespace-only text
                // passes, because isEmpty only checks the length.
                if (TextUtils.isEmpty(messageContent.getText().toString())) {
                    AppUtils.showToast(PublishQuestionAndClue.this, "内容不能为空！");
                    return;
                }
                // The button stays disabled for the whole attempt and is re-enabled by the post's
                // onFinish or by an upload failure path.
                title.setRightTextViewEnable(false);
                // Starting a new attempt invalidates callbacks from any earlier one and restarts
                // the success count.
                publishSequence++;
                uploadedCount = 0;
                // Without pictures, the message goes straight to the publish endpoint with no imgs
                // field.
                if (imagePaths == null || imagePaths.size() == 0) {
                    JSONObject entity = new JSONObject();
                    try {
                        entity.put("content", messageContent.getText().toString());
                        entity.put("isAnonymous", isAnonimous.isChecked());
                        // The public flag mirrors the type: questions are public and clues are
                        // private.
                        if (messageType == 1) {
                            entity.put("public", true);
                        } else if (messageType == 2) {
                            entity.put("public", false);
                        }
                        entity.put("type", messageType);
                        Log.d("nfnf", entity.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Loading is shown in onStart, then cleared with the button re-enabled in
                    // onFinish, which runs after either success or failure.
                    new AuthHttpClient().postJsonObject(PublishQuestionAndClue.this, "/xilin/p2p/message/publish/", entity, new TextHttpResponseHandler() {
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
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            Toast.makeText(PublishQuestionAndClue.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Log.d("nfnf", responseString);
                            try {
                                ComplaintResponse complaintResponse = new ComplaintResponse(responseString);
                                // Any ret other than the string 200 is a server-side rejection.
                                // Its msg is shown and the screen stays open for another try.
                                if (!TextUtils.equals("200", complaintResponse.getRet())) {
                                    Toast.makeText(PublishQuestionAndClue.this, getResources().getString(R.string.error) + complaintResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // On success, a local broadcast notifies any registered
                                    // receivers. The user is then taken to the list for this
                                    // messageType and this screen closes.
                                    Intent intent = new Intent("android.intent.action.PUBLISHED_POLICE_AND_PEOPLE_INTERACTION");
                                    LocalBroadcastManager.getInstance(PublishQuestionAndClue.this).sendBroadcast(intent);

                                    Intent i = new Intent(PublishQuestionAndClue.this, MyPoliceQuestionListActivity.class);
                                    i.putExtra("type", messageType);
                                    startActivity(i);
                                    finish();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(PublishQuestionAndClue.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    // Each picture is compressed and uploaded on its own. Callbacks can finish in
                    // any order, so results are stored by index rather than appended.
                    showLoading("正在上传图片");
                    for (int i = 0; i < imagePaths.size(); i++) {
                        // index and sequence are copied on each pass because the callbacks run
                        // later, after i and publishSequence may have moved on.
                        final int index = i;
                        final int sequence = publishSequence;

                        // The file Luban produces at gear 3 is what gets uploaded, not the
                        // original picture.
                        Luban.compress(PublishQuestionAndClue.this, new File(imagePaths.get(i))).putGear(3).launch(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {

                                FileInputStream fisPicFile = null;
                                try {
                                    fisPicFile = new FileInputStream(file);
                                } catch (FileNotFoundException e) {
                                    fisPicFile = null;
                                    e.printStackTrace();
                                }
                                // A final copy of the stream lets the inner handler close it once
                                // the request ends.
                                final FileInputStream picStream = fisPicFile;
                                RequestParams params = new RequestParams();
                                params.put("file", fisPicFile);
                                params.put("type", 3);

                                // The handler is tagged with the picture index (pageIndex) and the
                                // attempt number (pageSize), which its callbacks read back through
                                // getPageIndex and getPageSize.
                                new AuthHttpClient().postParams("http://203.0.113.10:18080/xilin/uploadImgMaterials/", params, new PageParams() {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        // Closing in onFinish covers success and failure alike.
                                        LTIOUtil.close(picStream);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                        // Only a failure of the current attempt reports. Raising
                                        // publishSequence afterwards makes the other uploads of
                                        // that attempt, and their failures, be ignored.
                                        if (getPageSize() == publishSequence) {
                                            dismissLoading();
                                            title.setRightTextViewEnable(true);
                                            Toast.makeText(PublishQuestionAndClue.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                            publishSequence++;
                                        }
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {

                                        // responses of an earlier, abandoned publish attempt are ignored
                                        if (getPageSize() != publishSequence) return;
                                        Log.d("nfnf", "uploadresult:" + responseString);
                                        try {
                                            ImageResponse uploadResult = new ImageResponse(responseString);
                                            // A rejected upload re-enables the button and shows
                                            // the server msg without posting the message.
                                            if (!TextUtils.equals("200", uploadResult.getRet())) {
                                                dismissLoading();
                                                title.setRightTextViewEnable(true);
                                                Toast.makeText(PublishQuestionAndClue.this, getResources().getString(R.string.error) + uploadResult.getMsg(), Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Storing by pageIndex keeps picture order as
                                                // selected, whatever order uploads finish in.
                                                // Example: with 3 pictures, if upload 2 finishes
                                                // first it fills slot 2 and uploadedCount becomes 1.
                                                uploadResults[getPageIndex()] = uploadResult;
                                                uploadedCount++;
                                                // The success that completes the set builds and
                                                // posts the message; with 3 pictures, that happens
                                                // when uploadedCount reaches 3.
                                                if (uploadedCount >= imagePaths.size()) {
                                                    JSONObject entity = new JSONObject();
                                                    try {
                                                        entity.put("content", messageContent.getText().toString());
                                                        entity.put("isAnonymous", isAnonimous.isChecked());
                                                        if (messageType == 1) {
                                                            entity.put("public", true);
                                                        } else if (messageType == 2) {
                                                            entity.put("public", false);
                                                        }
                                                        entity.put("type", messageType);

                                                        JSONArray imgs = new JSONArray();
                                                        // Null slots are skipped, so only pictures that
                                                        // returned a result are listed, each as a
                                                        // bigPath/smallPath pair.
                                                        for (int j = 0; j < uploadResults.length; j++) {
                                                            if (uploadResults[j] != null) {
                                                                JSONObject l = new JSONObject();
                                                                l.put("bigPath", uploadResults[j].getBigPath());
                                                                l.put("smallPath", uploadResults[j].getSmallPath());
                                                                imgs.put(l);
                                                            }
                                                        }

                                                        entity.put("imgs", imgs);
                                                        Log.d("nfnf", entity.toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    new AuthHttpClient().postJsonObject(PublishQuestionAndClue.this, "/xilin/p2p/message/publish/", entity, new TextHttpResponseHandler() {
                                                        @Override
                                                        public void onStart() {
                                                            super.onStart();
                                                            // The publish loading message replaces the upload
                                                            // one still on screen.
                                                            showLoading("正在发布");
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                            super.onFinish();
                                                            dismissLoading();
                                                            title.setRightTextViewEnable(true);
                                                        }

                                                        @Override
                                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                            Toast.makeText(PublishQuestionAndClue.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                                            Log.d("nfnf", responseString);
                                                            try {
                                                                ComplaintResponse complaintResponse = new ComplaintResponse(responseString);
                                                                // The rejection handling matches the text-only path:
                                                                // the server msg is shown and the screen stays open.
                                                                if (!TextUtils.equals("200", complaintResponse.getRet())) {
                                                                    Toast.makeText(PublishQuestionAndClue.this, getResources().getString(R.string.error) + complaintResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    // Completion also matches the text-only path:
                                                                    // broadcast, open the list for this type, then
                                                                    // close.
                                                                    Intent intent = new Intent("android.intent.action.PUBLISHED_POLICE_AND_PEOPLE_INTERACTION");
                                                                    LocalBroadcastManager.getInstance(PublishQuestionAndClue.this).sendBroadcast(intent);

                                                                    Intent i = new Intent(PublishQuestionAndClue.this, MyPoliceQuestionListActivity.class);
                                                                    i.putExtra("type", messageType);
                                                                    startActivity(i);
                                                                    finish();
                                                                }

                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                                Toast.makeText(PublishQuestionAndClue.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        } catch (JSONException e) {
                                            // An unparsable upload response ends the attempt in
                                            // the UI the same way a server rejection does.
                                            e.printStackTrace();
                                            dismissLoading();
                                            title.setRightTextViewEnable(true);
                                            Toast.makeText(PublishQuestionAndClue.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }.setPageIndex(index).setPageSize(publishSequence));

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A compression failure reports only for the current attempt, then
                                // raises publishSequence so the attempt's remaining uploads are
                                // ignored.
                                if (sequence == publishSequence) {
                                    dismissLoading();
                                    title.setRightTextViewEnable(true);
                                    Toast.makeText(PublishQuestionAndClue.this, "图片压缩失败", Toast.LENGTH_SHORT).show();
                                    publishSequence++;
                                }
                            }
                        });

                    }
                }
            }
        });

        // The grid is set up from the screen width. Its listener keeps selectedImages, imagePaths,
        // uploadResults and the count label in step.
        imgGrid.setupGrid(AppUtils.getScreenWidth(this), 10, null, 6, new NFNineGridEditView.ImageEditListener() {
            @Override
            public void onImageClick(ImageView imageView, int position) {
                // The preview opens at the tapped position with the current items. Edits come back
                // through onActivityResult with request 1003 and result 1005.
                Intent intentPreview = new Intent(PublishQuestionAndClue.this, ImagePreviewDelActivity.class);
                intentPreview.putExtra("extra_image_items", selectedImages);
                intentPreview.putExtra("extra_from_items", true);
                intentPreview.putExtra("selected_image_position", position);
                startActivityForResult(intentPreview, 1003);
            }

            @Override
            public void onDeleteClick(ImageView imageView, int position) {
                // Removing the same position from both lists keeps them aligned. uploadResults is
                // reallocated to the new length, dropping any earlier results.
                selectedImages.remove(position);
                imagePaths.remove(position);
                uploadResults = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/6 图片");
            }

            @Override
            public void onAddClick(ImageView imageView) {
                ImagePicker.getInstance().setMultiMode(true);
                ImagePicker.getInstance().setCrop(false);
                // The picker limit is whatever remains of six; for example, 2 pictures already
                // chosen allows 4 more.
                ImagePicker.getInstance().setSelectLimit(6 - imagePaths.size());
                Intent intent1 = new Intent(PublishQuestionAndClue.this, ImageGridActivity.class);
                // Picks arrive in onActivityResult under REQUEST_CODE_SELECT_IMAGE with result
                // 1004.
                startActivityForResult(intent1, DisplayConstants.REQUEST_CODE_SELECT_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // New picks are appended to selectedImages, and imagePaths is then rebuilt from the whole
        // list, so earlier picks remain.
        if (requestCode == DisplayConstants.REQUEST_CODE_SELECT_IMAGE & resultCode == 1004) {
            if (data != null) {

                selectedImages.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                imagePaths.clear();
                for (int i = 0; i < selectedImages.size(); i++) {
                    imagePaths.add(selectedImages.get(i).path);
                }
                // Reallocating discards any stored upload results, since indexes may have shifted.
                uploadResults = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/6 图片");

            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1003 && resultCode == 1005) {
            if (data != null) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                imagePaths.clear();
                for (int i = 0; i < selectedImages.size(); i++) {
                    imagePaths.add(selectedImages.get(i).path);
                }
                uploadResults = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/6 图片");
            }
        }

    }
}
