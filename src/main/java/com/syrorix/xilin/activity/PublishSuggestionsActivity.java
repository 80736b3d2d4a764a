/*
 * Lets a user write a complaint or suggestion, attach up to six images and publish it under a
 * chosen category. Picked images are kept in two parallel lists that feed both the grid view and
 * the upload loop. Pressing publish either posts the text at once, or first compresses and uploads
 * each image, storing the returned paths by slot and posting once every upload has succeeded. A
 * sequence counter tags each attempt so that callbacks from an abandoned attempt are dropped. A
 * successful publish sends a local refresh broadcast, opens the success screen and finishes this
 * activity.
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
import com.syrorix.xilin.bean.ComplaintResponse;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.kyleduo.switchbutton.SwitchButton;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import me.shaohui.advancedluban.OnCompressListener;
import me.shaohui.advancedluban.Luban;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishSuggestionsActivity extends BaseActivity {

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
    @BindView(R.id.complaints_to)
    TextView complaintsTo;
    @BindView(R.id.complaints_to_container)
    RelativeLayout complaintsToContainer;

    /**
     * One slot per entry of imagePaths, filled by upload responses at the image's position; it is
     * recreated, and so emptied, whenever the selection changes.
     */
    ImageResponse[] uploadResults = null;
    /**
     * Number of successful uploads in the current attempt; publishing starts once it reaches
     * imagePaths.size().
     */
    int uploadedCount = 0;

    /**
     * Picker items and their file paths are kept index for index; deletes and activity results
     * update both lists together.
     */
    ArrayList<ImageItem> selectedImages = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Attempt counter. Each publish press and each failed upload or compression bumps it, and any
     * callback whose captured value no longer matches returns without acting.
     */
    int requestSeq = 0;
    /**
     * Category sent with the post; it comes from the launching intent and is replaced by the
     * category picker's result.
     */
    int categoryId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fabuyeweihuitousu);

        ButterKnife.bind(this);
        messageContent.requestFocus();

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("问题反映");
        title.setOnClickLeftListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setRightText("发布");
        // If categoryName is absent the label stays empty, so the category check in the publish
        // handler blocks publishing until one is picked.
        categoryId = getIntent().getIntExtra("categoryId", 0);
        complaintsTo.setText(getIntent().getStringExtra("categoryName"));

        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text must be non-empty and a category label must be present before anything
                // is sent.
                if(TextUtils.isEmpty(messageContent.getText().toString())){
                    AppUtils.showToast(PublishSuggestionsActivity.this,"内容不能为空！");
                    return;
                }

                if(TextUtils.isEmpty(complaintsTo.getText().toString())){
                    AppUtils.showToast(PublishSuggestionsActivity.this,"请选择问题分类！");
                    return;
                }
                // The publish button stays disabled during the attempt so a second press cannot
                // start a parallel one; the failure paths and the publish handler's onFinish
                // re-enable it.
                title.setRightTextViewEnable(false);

                // A new number makes any callback still tagged with the previous attempt stale,
                // and the success counter restarts from zero.
                requestSeq++;
                uploadedCount = 0;

                // With no images the post is sent at once, carrying only the title, category and
                // content.
                if(imagePaths == null || imagePaths.size() == 0) {
                    //无图片
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("title","");
                        jsonObject.put("categoryId", categoryId);
                        jsonObject.put("content",messageContent.getText().toString());
                        Log.d("devlog",jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    new AuthHttpClient().postJsonObject(PublishSuggestionsActivity.this, "/xilin/complaintsAndSuggestions/publish/", jsonObject, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
                            Toast.makeText(PublishSuggestionsActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoading("正在发布");
                        }

                        // Runs after either onSuccess or onFailure, so the loading indicator is
                        // hidden and the button re-enabled on both outcomes.
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissLoading();
                            title.setRightTextViewEnable(true);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String response) {
                            Log.d("devlog",response);
                            try {
                                ComplaintResponse complaintResponse = new ComplaintResponse(response);
                                // Only a ret of "200" counts as published; anything else shows the
                                // server's msg and keeps the user on this screen.
                                if(!TextUtils.equals("200", complaintResponse.getRet())){
                                    Toast.makeText(PublishSuggestionsActivity.this, getResources().getString(R.string.error) + complaintResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // The local broadcast with cid 1 goes to receivers registered
                                    // for this action, and the success screen is handed the
                                    // complaint number, category id and category name.
                                    Intent intent = new Intent("android.intent.action.REFRESH_YEWEIHUI_TOUSUJIANYI");
                                    intent.putExtra("cid", 1);
                                    LocalBroadcastManager.getInstance(PublishSuggestionsActivity.this).sendBroadcast(intent);
                                    Intent intent1 = new Intent(PublishSuggestionsActivity.this, TousuPublishSuccessfulActivity.class);
                                    intent1.putExtra("discussNum",complaintResponse.getComplainNum());
                                    intent1.putExtra("categoryId",categoryId);
                                    intent1.putExtra("categoryName",complaintsTo.getText().toString());
                                    startActivity(intent1);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A body that ComplaintResponse cannot parse ends here with the
                                // data-error toast.
                                Toast.makeText(PublishSuggestionsActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Returning here keeps the image-upload path below from running for a
                    // text-only post.
                    return;
                }

                // One loading indicator covers all uploads; each image is then compressed and
                // uploaded on its own, so responses can arrive in any order.
                showLoading("正在上传图片");
                for(int i=0; i<imagePaths.size(); i++) {
                    // position selects the result slot, and seq freezes the attempt number for the
                    // compression error check, because requestSeq may change before that callback
                    // runs.
                    final int position = i;
                    final int seq = requestSeq;
                    Luban.compress(PublishSuggestionsActivity.this, new File(imagePaths.get(i)))
                            .putGear(3).launch(new OnCompressListener() {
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
                            // The compressed file is posted as the multipart field file, together
                            // with type 3.
                            RequestParams params = new RequestParams();
                            params.put("file", fileInputStream);
                            params.put("type",3);
                            // The handler carries the image slot in pageIndex and the attempt
                            // number in pageSize, both set by the chained calls at its end, so
                            // each response can find its slot and tell whether its attempt is
                            // still current.
                            new AuthHttpClient().postParams("http://203.0.113.10:18080/xilin/uploadImgMaterials/", params, new PageParams() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
                                    // responses of an outdated publish attempt are ignored
                                    if(this.getPageSize() != requestSeq) {
                                        return;
                                    }
                                    // The first upload failure of the current attempt ends it:
                                    // loading is hidden, the button re-enabled and the error
                                    // shown.
                                    dismissLoading();
                                    title.setRightTextViewEnable(true);
                                    Toast.makeText(PublishSuggestionsActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                    // invalidates the remaining uploads of this attempt
                                    requestSeq++;
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();

                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String response) {
                                    // Same staleness test as in onFailure.
                                    if(this.getPageSize() != requestSeq) {
                                        return;
                                    }
                                    Log.d("devlog", "uploadresult:" + response);
                                    try {
                                        ImageResponse imageResponse = new ImageResponse(response);
                                        // A non-200 ret ends this attempt's publish: the slot is
                                        // not counted, so uploadedCount cannot reach the image
                                        // count.
                                        if (!TextUtils.equals("200", imageResponse.getRet())) {
                                            dismissLoading();
                                            title.setRightTextViewEnable(true);
                                            Toast.makeText(PublishSuggestionsActivity.this, getResources().getString(R.string.error) + imageResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Results land by slot, not by arrival order. With
                                            // three images finishing in the order 2, 0, 1,
                                            // uploadedCount becomes 1, 2, 3, and only the third
                                            // response builds and sends the post, with imgs in
                                            // slot order 0, 1, 2.
                                            uploadResults[this.getPageIndex()] = imageResponse;
                                            uploadedCount++;
                                            if(uploadedCount >= imagePaths.size()) {
                                                JSONObject jsonObject = new JSONObject();
                                                try {
                                                    jsonObject.put("title","");
                                                    jsonObject.put("content",messageContent.getText().toString());
                                                    jsonObject.put("categoryId", categoryId);
                                                    JSONArray array = new JSONArray();
                                                    for(int i=0; i<uploadResults.length; i++) {
                                                        // Null slots are skipped, so imgs lists only uploads
                                                        // that returned a result.
                                                        if(uploadResults[i] != null) {
                                                            JSONObject ob = new JSONObject();
                                                            ob.put("bigPath", uploadResults[i].getBigPath());
                                                            ob.put("smallPath", uploadResults[i].getSmallPath());
                                                            array.put(ob);
                                                        }
                                                    }
                                                    jsonObject.put("imgs",array);
                                                    Log.d("devlog",jsonObject.toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                // Same publish request and response handling as the
                                                // text-only path, now with the imgs array added.
                                                new AuthHttpClient().postJsonObject(PublishSuggestionsActivity.this, "/xilin/complaintsAndSuggestions/publish/", jsonObject, new TextHttpResponseHandler() {
                                                    @Override
                                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
                                                        Toast.makeText(PublishSuggestionsActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onStart() {
                                                        super.onStart();
                                                        // Shows the publishing message; the upload-phase
                                                        // loading was not dismissed on this path.
                                                        showLoading("正在发布");
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        super.onFinish();
                                                        dismissLoading();
                                                        title.setRightTextViewEnable(true);
                                                    }

                                                    @Override
                                                    public void onSuccess(int statusCode, Header[] headers, String response) {
                                                        Log.d("devlog",response);
                                                        try {
                                                            ComplaintResponse complaintResponse = new ComplaintResponse(response);
                                                            if(!TextUtils.equals("200", complaintResponse.getRet())){
                                                                Toast.makeText(PublishSuggestionsActivity.this, getResources().getString(R.string.error) + complaintResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Intent intent = new Intent("android.intent.action.REFRESH_YEWEIHUI_TOUSUJIANYI");
                                                                intent.putExtra("cid", 1);
                                                                LocalBroadcastManager.getInstance(PublishSuggestionsActivity.this).sendBroadcast(intent);

                                                                Intent intent1 = new Intent(PublishSuggestionsActivity.this, TousuPublishSuccessfulActivity.class);
                                                                intent1.putExtra("discussNum",complaintResponse.getComplainNum());
                                                                intent1.putExtra("categoryId",categoryId);
                                                                intent1.putExtra("categoryName",complaintsTo.getText().toString());
                                                                startActivity(intent1);
                                                                finish();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            Toast.makeText(PublishSuggestionsActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A response that ImageResponse cannot parse ends the
                                        // attempt in the same way as a server error.
                                        dismissLoading();
                                        title.setRightTextViewEnable(true);
                                        Toast.makeText(PublishSuggestionsActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }.setPageIndex(position).setPageSize(requestSeq));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Compression failures compare against the value captured at launch,
                            // and a stale failure is ignored.
                            if(seq != requestSeq) {
                                return;
                            }
                            dismissLoading();
                            title.setRightTextViewEnable(true);
                            Toast.makeText(PublishSuggestionsActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            // Bumping the counter makes the other images of this attempt drop
                            // their later callbacks.
                            requestSeq++;
                        }
                    });
                }
            }
        });

        // The grid limit of 6 matches the counter text and the picker limit set in onAddClick.
        imgGrid.setupGrid(AppUtils.getScreenWidth(this), 10, null, 6, new NFNineGridEditView.ImageEditListener() {
            @Override
            public void onImageClick(ImageView img, int position) {
                //预览照片
                Intent intentPreview = new Intent(PublishSuggestionsActivity.this, ImagePreviewDelActivity.class);
                // The preview receives the whole selection and the tapped index; when items were
                // removed there, it returns through request code 1003 with result 1005.
                intentPreview.putExtra("extra_image_items", selectedImages);
                intentPreview.putExtra("extra_from_items", true);
                intentPreview.putExtra("selected_image_position", position);
                startActivityForResult(intentPreview, 1003);
            }

            @Override
            public void onDeleteClick(ImageView img, int position) {
                //删除照片
                selectedImages.remove(position);
                imagePaths.remove(position);
                uploadResults = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/6 图片");
            }

            @Override
            public void onAddClick(ImageView img) {
                //添加照片
                ImagePicker.getInstance().setMultiMode(true);
                ImagePicker.getInstance().setCrop(false);
                // Limits the picker to the free slots; for example, four images already chosen
                // leaves 2.
                ImagePicker.getInstance().setSelectLimit(6-imagePaths.size());
                Intent intent = new Intent(PublishSuggestionsActivity.this, ImageGridActivity.class);
                // Picked items come back through onActivityResult with this request code and
                // result 1004.
                startActivityForResult(intent, DisplayConstants.CODE_7);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the category picker started by onViewClicked, which returns the
        // category id and name.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            categoryId = data.getIntExtra("id", 0);
            complaintsTo.setText(data.getStringExtra("name"));
        } else if ((resultCode == 1004) & (requestCode == DisplayConstants.CODE_7)) {
            if (data != null) {
                //返回已选择的图片数据
                selectedImages.addAll((ArrayList<ImageItem>)data.getSerializableExtra("extra_result_items"));
                imagePaths.clear();
                for(int i=0; i<selectedImages.size(); i++) {
                    imagePaths.add(selectedImages.get(i).path);
                }
                uploadResults = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/6 图片");
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1003 && resultCode == 1005 && data != null) {
            //从预览界面回来，预览界面删除了部分照片
            selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
            imagePaths.clear();
            for(int i=0; i<selectedImages.size(); i++) {
                imagePaths.add(selectedImages.get(i).path);
            }
            uploadResults = new ImageResponse[imagePaths.size()];
            imgGrid.setImages(imagePaths);
            selectedPicCount.setText(imagePaths.size() + "/6 图片");
        }
    }

    @OnClick(R.id.complaints_to_container)
    public void onViewClicked(View view) {
        // Only the category container is routed to this handler, through the generated binding
        // class.
        switch (view.getId()) {
            case R.id.complaints_to_container:
                Intent intent = new Intent(PublishSuggestionsActivity.this, TousuCategorySelectActivity.class);
                intent.putExtra("title","问题分类");
                startActivityForResult(intent, 1);
                break;
        }
    }
}
