/*
 * Lets the user pick up to six images for a notice to administrators, then sends a request for the
 * admin list. The grid's add, click and delete callbacks keep imageItems and imagePaths in step,
 * index for index. onActivityResult rebuilds imagePaths from imageItems whenever the picker or the
 * preview screen returns. Tapping send posts an empty parameter set to the admin-list endpoint,
 * with a loading dialog shown from onStart. The response handler hides that dialog on failure, on
 * a non-200 code, on a parse error, or when the admin list is empty, and in that last case it also
 * finishes the screen.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.bean.UserListResponse2;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.DisplayConstants;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;

import org.json.JSONException;

public class YeweihuiTixingGuanliyuanActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;

    @BindView(R.id.img_grid)
    NFNineGridEditView imgGrid;

    @BindView(R.id.selected_pic_count)
    TextView selectedPicCount;

    @BindView(R.id.btn_send)
    TextView btnSend;
    /**
     * Parsed admin-list response from the most recent send.
     */
    UserListResponse2 adminResult;
    /**
     * Recreated at the current image count each time the selection comes back from the picker or
     * the preview screen.
     */
    ImageResponse[] uploadItems = null;
    int imageIndex = 0;
    /**
     * Selected images. It must keep the same length and order as imagePaths, because delete
     * removes the same index from both.
     */
    ArrayList<ImageItem> imageItems = new ArrayList<>();

    /**
     * File paths shown in the grid, always rebuilt from imageItems in onActivityResult.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    int uploadCount = 0;
    Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixing_guanliyuan);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("提醒管理员");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Bound to the main looper, so handleMessage may touch the UI (dismiss the dialog, toast,
        // finish). It acts only on what equal to 0x123.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 0x123) {
                    dismissLoading();
                    Toast.makeText(YeweihuiTixingGuanliyuanActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        };

        // The grid is sized from the full screen width with a 10dp gap converted to pixels, and
        // allows at most 6 images.
        imgGrid.setupGrid(AppUtils.getScreenWidth(YeweihuiTixingGuanliyuanActivity.this), AppUtils.dipToPx(YeweihuiTixingGuanliyuanActivity.this, 10), null, 6, new NFNineGridEditView.ImageEditListener() {
            @Override
            public void onImageClick(ImageView imageView, int position) {
                // Opens the preview with the current items and the tapped position. Request code
                // 1003 is matched in onActivityResult when the preview returns after deletions.
                Intent intent = new Intent(YeweihuiTixingGuanliyuanActivity.this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", imageItems);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("selected_image_position", position);
                startActivityForResult(intent, 1003);
            }

            @Override
            public void onDeleteClick(ImageView imageView, int position) {
                // Removes the same index from both lists to keep them aligned. For example,
                // deleting position 1 of three images leaves two, and the counter reads 2/6.
                imageItems.remove(position);
                imagePaths.remove(position);
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/6 图片");
            }

            @Override
            public void onAddClick(ImageView imageView) {
                ImagePicker.getInstance().setMultiMode(true);
                ImagePicker.getInstance().setCrop(false);
                // Limits the picker to the free slots. With 4 images already chosen, only 2 more
                // can be picked, so this path cannot push the total past 6.
                ImagePicker.getInstance().setSelectLimit(6-imagePaths.size());

                Intent intent = new Intent(YeweihuiTixingGuanliyuanActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, DisplayConstants.CODE_7);
            }
        });
    }

    @OnClick(R.id.btn_send)
    public void onClick() {

        // No parameters are added to this request.
        RequestParams param = new RequestParams();

        AuthHttpClient httpClient = new AuthHttpClient();
        String adminlisturl = "http://203.0.113.10:18080/xilin/user/admin/list/";

        httpClient.postWithParams(this, adminlisturl, param, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {

                try {
                    adminResult = new UserListResponse2(s);
                    // Only a 200 code reaches the empty-list check. With zero admins the dialog is
                    // hidden, the screen finished and a toast shown.
                    if (TextUtils.equals("200", adminResult.getRet())) {

                        if (adminResult.getUsers().size() == 0) {
                            dismissLoading();
                            finish();
                            Toast.makeText(YeweihuiTixingGuanliyuanActivity.this, "没有管理员！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dismissLoading();
                        Toast.makeText(YeweihuiTixingGuanliyuanActivity.this, getResources().getString(R.string.error) + adminResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissLoading();
                    Toast.makeText(YeweihuiTixingGuanliyuanActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A network or HTTP failure hides the loading dialog and keeps the screen open
                // with the selected images intact.
                dismissLoading();
                Toast.makeText(YeweihuiTixingGuanliyuanActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                // The dialog shown here is hidden again in the failure, non-200, parse-error and
                // empty-list paths above.
                showLoading("正在发送");
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加图片返回
        if (requestCode == DisplayConstants.CODE_7 & resultCode == 1004) {
            if (data != null) {
                // The picker returns its selection under extra_result_items. The selection is
                // appended, not replaced, so earlier picks are kept.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                imageItems.addAll(images);
                // Paths are rebuilt from scratch so they match imageItems exactly. For example, 2
                // existing images plus 3 picked give 5 paths and the counter reads 5/6.
                imagePaths.clear();
                for (int i = 0; i < imageItems.size(); i++) {
                    imagePaths.add(imageItems.get(i).path);
                }
                this.uploadItems = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);

                selectedPicCount.setText(imagePaths.size() + "/6 图片");
            } else {
                // A picker result without a data intent leaves the current selection unchanged.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
        // 查看大图页面删除返回
        else if (requestCode == 1003 && resultCode == 1005) {
            if (data != null) {
                // The preview screen returns the full remaining list, which replaces imageItems
                // outright rather than being merged with it.
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                imagePaths.clear();
                for (int i = 0; i < imageItems.size(); i++) {
                    imagePaths.add(imageItems.get(i).path);
                }
                // Recreated at the new count so its length follows the reduced selection.
                this.uploadItems = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);

                selectedPicCount.setText(imagePaths.size() + "/6 图片");
            }
        }
    }
}
