/*
 * Lets the user pick up to two photos, then compresses and uploads each one, and posts the
 * returned image paths to request property-owner certification. On success it refreshes the shared
 * User. Photo selection goes through ImagePicker screens and onActivityResult, which rebuild
 * imagePaths from imageItems and reset uploadedImages to one empty slot per path. Tapping
 * commitNow starts a batch: uploadSeq is bumped, every path is compressed with Luban and uploaded
 * in parallel, and each reply fills its own slot. When uploadedCount reaches the number of paths,
 * the slots are packed into an imgs array and posted; a failed upload or compression also bumps
 * uploadSeq, so the rest of that batch's callbacks are ignored.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.UserResponse2;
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

public class ReconfirmToBeOwnerActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;

    @BindView(R.id.img_grid)
    NFNineGridEditView imgGrid;

    @BindView(R.id.selected_pic_count)
    TextView selectedPicCount;

    @BindView(R.id.commit_now)
    TextView commitNow;

    /**
     * Holds one slot per entry in imagePaths, filled by index as uploads succeed. It is
     * reallocated, with every slot empty, whenever the selection changes.
     */
    ImageResponse[] uploadedImages = null;
    /**
     * Counts successful uploads in the current batch. It is reset to 0 when a batch starts and
     * compared with imagePaths.size() to find the last reply.
     */
    int uploadedCount = 0;
    /**
     * Picker items that back the grid. imagePaths is rebuilt from this list, or trimmed at the
     * same position, so the two lists keep the same length and order.
     */
    ArrayList<ImageItem> imageItems = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Batch number. Callbacks that carry an older value return early. It increases on each commit
     * tap and on each upload or compression failure, so a superseded batch can't change the UI or
     * trigger the submission.
     */
    int uploadSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reconfirm_to_be_owner);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("认证产权登记人");

        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        commitNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePaths == null || imagePaths.size() == 0) {
                    Toast.makeText(ReconfirmToBeOwnerActivity.this, "请选择照片！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disables the title's right text view during the batch. The failure paths and the
                // final request's onFinish enable it again.
                title.setRightTextViewEnable(false);

                // The new batch number is captured as seq for each image and given to each upload
                // handler. uploadedCount restarts because replies from an earlier batch must not
                // count toward this one.
                uploadSeq++;
                uploadedCount = 0;
                showLoading("正在上传图片");
                // All images are compressed and uploaded at once, and replies may arrive in any
                // order, so results are stored by index rather than appended. With two paths, if
                // image 1 answers first it fills slot 1 and the count becomes 1; image 0 then
                // fills slot 0, the count reaches 2 and the submission is posted.
                for (int i = 0; i < imagePaths.size(); i++) {
                    final int index = i;
                    final int seq = uploadSeq;
                    // Compresses the picked file before upload. The smaller file arrives in
                    // onSuccess; a compression error arrives in onError.
                    Luban.compress(ReconfirmToBeOwnerActivity.this, new File(imagePaths.get(i)))
                            .putGear(3)
                            .launch(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {


                                    // If the compressed file can't be opened, the trace is
                                    // printed, fin stays null and the upload is still attempted
                                    // with it.
                                    FileInputStream fin = null;
                                    try {
                                        fin = new FileInputStream(file);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // Kept in a final local so onFinish can close the stream after
                                    // the request ends, whatever the outcome.
                                    final FileInputStream uploadStream = fin;
                                    RequestParams params = new RequestParams();
                                    params.put("file", fin);
                                    params.put("type", 3);
                                    // The handler is created with setPageIndex(index) and
                                    // setPageSize(uploadSeq), as the end of this call shows. Its
                                    // callbacks read these back through getPageIndex, to pick the
                                    // slot, and getPageSize, which they compare with the current
                                    // uploadSeq.
                                    new AuthHttpClient().post("http://203.0.113.10:18080/xilin/uploadImgMaterials/", params, new PageParams() {
                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                                            // A reply from an older batch is dropped. The first
                                            // failure in the current batch ends it: loading
                                            // closes, the button returns, and uploadSeq is bumped
                                            // so the other images' replies are dropped too.
                                            if (getPageSize() != uploadSeq) {
                                                return;
                                            }
                                            dismissLoading();
                                            title.setRightTextViewEnable(true);
                                            Toast.makeText(ReconfirmToBeOwnerActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                            uploadSeq++;
                                        }

                                        @Override
                                        public void onStart() {
                                            super.onStart();

                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            // This is not guarded by the batch check, so the
                                            // stream is closed even when the reply itself is
                                            // ignored as stale.
                                            LTIOUtil.close(uploadStream);
                                        }

                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                            if (getPageSize() != uploadSeq) {
                                                return;
                                            }
                                            Log.d("nfnf", "uploadresult:" + responseString);
                                            try {
                                                ImageResponse imageResponse = new ImageResponse(responseString);
                                                if (TextUtils.equals("200", imageResponse.getRet())) {

                                                    // Stores the reply in this image's slot, which is
                                                    // its position in imagePaths.
                                                    uploadedImages[getPageIndex()] = imageResponse;
                                                    uploadedCount++;
                                                    // Until the last image, a reply only records itself
                                                    // and the loading dialog stays up; only the reply
                                                    // that brings the count to imagePaths.size() goes on
                                                    // to submit.
                                                    if (uploadedCount < imagePaths.size()) {
                                                        return;
                                                    }

                                                    JSONObject jsonObject = new JSONObject();
                                                    try {
                                                        JSONArray jsonArray = new JSONArray();
                                                        // Empty slots are skipped, so imgs lists the filled
                                                        // slots in selection order.
                                                        for (int iii = 0; iii < uploadedImages.length; iii++) {
                                                            if (uploadedImages[iii] != null) {
                                                                JSONObject jsonObject1 = new JSONObject();
                                                                jsonObject1.put("bigPath", uploadedImages[iii].getBigPath());
                                                                jsonObject1.put("smallPath", uploadedImages[iii].getSmallPath());
                                                                jsonArray.put(jsonObject1);
                                                            }
                                                        }
                                                        jsonObject.put("imgs", jsonArray);
                                                        Log.d("nfnf", jsonObject.toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }

                                                        // onStart swaps the loading message for the
                                                        // certification step, and onFinish dismisses it and
                                                        // re-enables the button whatever the outcome.
                                                        new AuthHttpClient().postJsonObject(ReconfirmToBeOwnerActivity.this, "/xilin/user/community/up2PropertyOwner/", jsonObject, new TextHttpResponseHandler() {
                                                            @Override
                                                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                                // Only a toast appears here. Tapping commit again
                                                                // starts a new batch that uploads every image again.
                                                                Toast.makeText(ReconfirmToBeOwnerActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                                            }

                                                            @Override
                                                            public void onStart() {
                                                                super.onStart();
                                                                showLoading("正在认证");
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
                                                                    UserResponse2 uResponse2 = new UserResponse2(responseString);
                                                                    if (TextUtils.equals("200", uResponse2.getRet())) {
                                                                        // The shared User instance is updated, and the
                                                                        // refresh broadcast sent, only when the reply
                                                                        // carries a user; the success toast and finish
                                                                        // happen either way.
                                                                        if (uResponse2.getUser() != null) {
                                                                            User.getInstance().parseUser(uResponse2.getUser());
                                                                            //通知其他相关Activity刷新user数据
                                                                            Intent localIntent = new Intent("android.intent.action.REFRESH_USER_INFO");
                                                                            LocalBroadcastManager.getInstance(ReconfirmToBeOwnerActivity.this).sendBroadcast(localIntent);
                                                                        }
                                                                        Toast.makeText(ReconfirmToBeOwnerActivity.this, "修改认证成功", Toast.LENGTH_SHORT).show();
                                                                        finish();
                                                                    } else {
                                                                        // A rejection keeps the screen open with the
                                                                        // selected photos, so the user can retry.
                                                                        Toast.makeText(ReconfirmToBeOwnerActivity.this, getResources().getString(R.string.error) + uResponse2.getMsg(), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                    Toast.makeText(ReconfirmToBeOwnerActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });


                                                } else {
                                                    // A non-200 upload reply closes loading, re-enables
                                                    // the button and shows the server's message after
                                                    // the generic error text.
                                                    dismissLoading();
                                                    title.setRightTextViewEnable(true);
                                                    Toast.makeText(ReconfirmToBeOwnerActivity.this, getResources().getString(R.string.error) + imageResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                dismissLoading();
                                                title.setRightTextViewEnable(true);
                                                Toast.makeText(ReconfirmToBeOwnerActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                    }.setPageIndex(index).setPageSize(uploadSeq));
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A compression failure gets the same staleness check and the
                                    // same end of batch as an upload failure, using the seq
                                    // captured when this image was queued.
                                    if (seq != uploadSeq) {
                                        return;
                                    }
                                    dismissLoading();
                                    title.setRightTextViewEnable(true);
                                    Toast.makeText(ReconfirmToBeOwnerActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                    uploadSeq++;
                                }
                            });

                }
            }
        });

        // The listener callbacks below keep imageItems, imagePaths, uploadedImages and the grid in
        // step.
        imgGrid.setupGrid(AppUtils.getScreenWidth(this), 10, null, 2, new NFNineGridEditView.ImageEditListener() {
            @Override
            public void onImageClick(ImageView imageView, int position) {
                Intent intent1 = new Intent(ReconfirmToBeOwnerActivity.this, ImagePreviewDelActivity.class);
                intent1.putExtra("extra_image_items", imageItems);
                intent1.putExtra("extra_from_items", true);
                intent1.putExtra("selected_image_position", position);
                // Request code 1003 returns the preview's list to onActivityResult, which accepts
                // it with result code 1005.
                startActivityForResult(intent1, 1003);
            }

            @Override
            public void onDeleteClick(ImageView imageView, int position) {
                // Removes the photo at the same position in both lists so they stay aligned.
                // Reallocating uploadedImages discards any upload results, since the indexes have
                // shifted.
                imageItems.remove(position);
                imagePaths.remove(position);
                uploadedImages = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                // After one of two photos is deleted, the label reads 1/2 followed by the image
                // label.
                selectedPicCount.setText(imagePaths.size() + "/2 图片");
            }

            @Override
            public void onAddClick(ImageView imageView) {
                ImagePicker.getInstance().setMultiMode(true);
                ImagePicker.getInstance().setCrop(false);
                // The picker allows only the remaining places: with one photo chosen it accepts
                // one more, and with two the limit is 0.
                ImagePicker.getInstance().setSelectLimit(2 - imagePaths.size());
                Intent intent = new Intent(ReconfirmToBeOwnerActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, DisplayConstants.CODE_7);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On two booleans, & evaluates both sides and gives the same result as &&. The picker's
        // result is accepted only with code 1004.
        if (requestCode == DisplayConstants.CODE_7 & resultCode == 1004) {
            if (data != null) {
                // New picks are appended to the existing items, and imagePaths is rebuilt from the
                // whole list, so earlier photos keep their places and the new ones follow.
                imageItems.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                imagePaths.clear();
                for (int i = 0; i < imageItems.size(); i++) {
                    imagePaths.add(imageItems.get(i).path);
                }
                // Every slot is emptied, because old upload results no longer line up with the new
                // list.
                uploadedImages = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/2 图片");

            } else {
                // A null result shows a toast and leaves the current selection unchanged.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1003 & resultCode == 1005) {
            if (data != null) {
                // The preview's list replaces imageItems outright instead of being appended; a
                // null result here is ignored without a message.
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                imagePaths.clear();
                for (int i = 0; i < imageItems.size(); i++) {
                    imagePaths.add(imageItems.get(i).path);
                }
                uploadedImages = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/2 图片");
            }
        }

    }


}
