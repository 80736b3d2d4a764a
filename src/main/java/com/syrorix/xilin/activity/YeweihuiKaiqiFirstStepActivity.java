/*
 * Lets the user pick images, then compresses and uploads each one; once every upload has succeeded
 * it opens YeweihuiKaiqiActivity with the results and finishes. imageItems and imagePaths are kept
 * as parallel lists. uploadResults is reallocated to their size on every change, so each upload
 * fills the slot of its own index. Uploads run concurrently, one compress-then-post chain per
 * image. requestToken numbers each round so that callbacks from a round that was restarted or
 * ended by an error are ignored, and successCount counts successes in the current round.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.syrorix.xilin.R;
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

import org.json.JSONException;

/**
 * 开启业委会流程
 */
public class YeweihuiKaiqiFirstStepActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.img_grid)
    NFNineGridEditView imgGrid;
    @BindView(R.id.selected_pic_count)
    TextView selectedPicCount;
    @BindView(R.id.next_step)
    TextView nextStep;

    /**
     * Picker items and their file paths share indices; every edit must change both lists together.
     */
    ArrayList<ImageItem> imageItems = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * One slot per selected image, filled by upload index; a slot stays null until that image
     * uploads successfully.
     */
    ImageResponse[] uploadResults = null;
    int successCount = 0;
    /**
     * Round number for uploads, bumped when a round starts and again when it fails, so any
     * callback carrying an older number is ignored.
     */
    int requestToken = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_kaiqi_first_step);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This fixed text replaces the one taken from the 'title' extra above.
        title.setCenterText("开启业委会");

        imgGrid.setupGrid(AppUtils.getScreenWidth(this), AppUtils.dipToPx(this, 10.0F), null, 1, new NFNineGridEditView.ImageEditListener() {
            @Override
            public void onImageClick(ImageView imageView, int position) {
                // The preview gets the current items and returns its result to onActivityResult
                // under request code 1003.
                Intent intent = new Intent(YeweihuiKaiqiFirstStepActivity.this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", imageItems);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("selected_image_position", position);
                startActivityForResult(intent, 1003);
            }

            @Override
            public void onDeleteClick(ImageView imageView, int position) {
                // Removing the same position from both lists keeps them aligned; uploadResults is
                // reallocated, so results from any earlier round are discarded.
                imageItems.remove(position);
                imagePaths.remove(position);
                uploadResults = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/9 图片");
            }

            @Override
            public void onAddClick(ImageView imageView) {
                ImagePicker.getInstance().setMultiMode(true);
                ImagePicker.getInstance().setCrop(false);
                // The limit is what remains of a total of one: 1 with nothing selected, 0 once an
                // image is chosen.
                ImagePicker.getInstance().setSelectLimit(1 - imagePaths.size());
                Intent intent = new Intent(YeweihuiKaiqiFirstStepActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, DisplayConstants.CODE_7);
            }
        });
    }

    @OnClick(R.id.next_step)
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.next_step:
                uploadImages();
                break;
        }
    }

    public void uploadImages() {
        // With nothing selected no round starts, and the counters and token stay unchanged.
        if (imagePaths.size() == 0) {
            Toast.makeText(YeweihuiKaiqiFirstStepActivity.this, "请选择图片！", Toast.LENGTH_SHORT).show();
            return;
        }
        // A new round resets the success count and gets a fresh token, so results still arriving
        // from any earlier round no longer match.
        successCount = 0;
        requestToken++;
        showLoading("正在上传图片");
        for (int i = 0; i < imagePaths.size(); i++) {
            final int tempIndex = i;
            // Captured for the compress error callback, which has no handler object to carry the
            // round number.
            final int roundToken = requestToken;
            // Each image is compressed before upload, and the callbacks may complete in any order,
            // which is why the index travels with each request.
            Luban.compress(YeweihuiKaiqiFirstStepActivity.this, new File(imagePaths.get(i)))
                    .putGear(3)
                    .launch(new OnCompressListener() {
                        @Override
                        public void onSuccess(final File file) {
                            FileInputStream inputStream = null;
                            try {
                                inputStream = new FileInputStream(file);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // A final copy lets onFinish close the stream once the request ends,
                            // whichever way it ends.
                            final FileInputStream uploadStream = inputStream;
                            RequestParams requestParams = new RequestParams();
                            requestParams.put("file", inputStream);
                            // Each upload sends the compressed file as the 'file' part, with type
                            // 3.
                            requestParams.put("type", 3);
                            // PageParams serves as the response handler: its pageIndex carries the
                            // image's slot, and its pageSize carries the round token read at this
                            // point.
                            new AuthHttpClient().post("http://203.0.113.10:18080/xilin/uploadImgMaterials/", requestParams, new PageParams() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    // Only the first failure in the current round reports; bumping
                                    // requestToken then makes the rest of that round stale.
                                    // Example: in round 2 with three images, if image 0 fails the
                                    // token becomes 3, and a later success for image 1, still
                                    // stamped 2, is ignored.
                                    if (getPageSize() == requestToken) {
                                        dismissLoading();
                                        title.setRightTextViewEnable(true);
                                        Toast.makeText(YeweihuiKaiqiFirstStepActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                        requestToken++;
                                    }
                                }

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
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    // 只处理当前这一轮上传的结果
                                    if (getPageSize() != requestToken) {
                                        return;
                                    }
                                    Log.d("nfnf", "uploadresult:" + responseString);
                                    try {
                                        ImageResponse imageResponse = new ImageResponse(responseString);
                                        // A ret other than "200" ends the wait with an error toast
                                        // but leaves the token unchanged.
                                        if (!TextUtils.equals("200", imageResponse.getRet())) {
                                            dismissLoading();
                                            title.setRightTextViewEnable(true);
                                            Toast.makeText(YeweihuiKaiqiFirstStepActivity.this, getResources().getString(R.string.error) + imageResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Example: with three images, the third success in the
                                            // round brings successCount to 3 and moves on to the
                                            // next screen; the earlier ones only fill their slots.
                                            uploadResults[getPageIndex()] = imageResponse;
                                            successCount++;
                                            if (successCount >= imagePaths.size()) {
                                                dismissLoading();
                                                //上传完毕
                                                Intent intent = new Intent(YeweihuiKaiqiFirstStepActivity.this, YeweihuiKaiqiActivity.class);
                                                // Only filled slots are sent, and the choubeikaiqi
                                                // extra this screen received is passed on, or 0 if
                                                // it was absent.
                                                intent.putExtra("imgs", getUploadResults());
                                                intent.putExtra("choubeikaiqi",getIntent().getIntExtra("choubeikaiqi",0));
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        dismissLoading();
                                        title.setRightTextViewEnable(true);
                                        e.printStackTrace();
                                        Toast.makeText(YeweihuiKaiqiFirstStepActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }.setPageIndex(tempIndex).setPageSize(requestToken));
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compress error in the current round also ends the round and makes
                            // its remaining callbacks stale.
                            if (roundToken == requestToken) {
                                dismissLoading();
                                title.setRightTextViewEnable(true);
                                Toast.makeText(YeweihuiKaiqiFirstStepActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                requestToken++;
                            }
                        }
                    });
        }
    }

    /**
     * Skips empty slots, so the list holds only successful uploads, in image order.
     */
    public ArrayList<ImageResponse> getUploadResults() {
        ArrayList<ImageResponse> imageResponses = new ArrayList<>();
        for (ImageResponse imageResponse : uploadResults) {
            if (imageResponse != null) {
                imageResponses.add(imageResponse);
            }
        }
        return imageResponses;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended to imageItems, and the path list is rebuilt from all items
        // so the two lists stay aligned.
        if (requestCode == DisplayConstants.CODE_7 & resultCode == 1004) {
            //添加图片返回
            if (data != null) {
                imageItems.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                imagePaths.clear();
                for (int i = 0; i < imageItems.size(); i++) {
                    imagePaths.add(imageItems.get(i).path);
                }
                uploadResults = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/9 图片");
            } else {
                Toast.makeText(YeweihuiKaiqiFirstStepActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1003 && resultCode == 1005) {
            //预览图片返回
            if (data != null) {
                // The preview returns the full edited list, which replaces imageItems rather than
                // being merged into it.
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                imagePaths.clear();
                for (int i = 0; i < imageItems.size(); i++) {
                    imagePaths.add(imageItems.get(i).path);
                }
                // Reallocating here, as on every selection change, keeps uploadResults the same
                // length as imagePaths.
                uploadResults = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/9 图片");
            }
        }
    }
}
