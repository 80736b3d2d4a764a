/*
 * Lets the user attach up to two pictures through an image picker and, on send, requests the
 * administrator list from the server. Picker and preview results arrive in onActivityResult and go
 * into imageItems. imagePaths is rebuilt from that list and drives both the nine-grid view and the
 * "n/2 图片" count label. The grid's listener opens the picker, opens the preview screen or deletes
 * an entry, and each of these ends by resyncing the grid and the label. The send request shows a
 * loading dialog when it starts; a main-looper handler finishes the screen when it receives what
 * 291.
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

public class YeweihuiTongzhiGuanliyuanActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.img_grid)
    NFNineGridEditView imgGrid;
    @BindView(R.id.selected_pic_count)
    TextView selectedPicCount;
    @BindView(R.id.btn_send)
    TextView btnSend;
    /**
     * Reallocated to imagePaths.size() each time onActivityResult changes the selection, so any
     * earlier contents are dropped.
     */
    ImageResponse[] uploadItems = null;
    int selectedIndex = 0;
    /**
     * imageItems and imagePaths are parallel lists: index i in both refers to the same picture,
     * and every change rebuilds or trims them together.
     */
    ArrayList<ImageItem> imageItems = new ArrayList<>();
    ArrayList<String> imagePaths = new ArrayList<>();
    int requestCount = 0;
    /**
     * Created on the main looper in onCreate, so handleMessage runs on the UI thread and may
     * dismiss the dialog and finish the activity.
     */
    Handler handler = null;
    UserListResponse2 userListResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tongzhi_guanliyuan);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("通知管理员");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only what 291 is handled; any other message is ignored.
                switch (msg.what) {
                    case 291:
                        dismissLoading();
                        Toast.makeText(YeweihuiTongzhiGuanliyuanActivity.this, "发送成功！", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
            }
        };
        imgGrid.setupGrid(AppUtils.getScreenWidth(this), AppUtils.dipToPx(this, 10.0f), null, 2, new NFNineGridEditView.ImageEditListener() {
            @Override
            public void onImageClick(ImageView thumbnailView, int index) {
                // Hands the whole selection and the tapped index to the preview screen; its result
                // comes back as request 1003 with result 1005.
                Intent intent = new Intent(YeweihuiTongzhiGuanliyuanActivity.this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", imageItems);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("selected_image_position", index);
                YeweihuiTongzhiGuanliyuanActivity.this.startActivityForResult(intent, 1003);
            }

            @Override
            public void onDeleteClick(ImageView thumbnail, int index) {
                // Removes the same index from both lists to keep them parallel; for example,
                // deleting index 0 out of two pictures leaves one and the label reads "1/2 图片".
                imageItems.remove(index);
                imagePaths.remove(index);
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/2 图片");
            }

            @Override
            public void onAddClick(ImageView addPic) {
                ImagePicker.getInstance().setMultiMode(true);
                ImagePicker.getInstance().setCrop(false);
                // The limit is the remaining room: with one picture already chosen the picker
                // allows one more, and with two it allows zero.
                ImagePicker.getInstance().setSelectLimit(2 - imagePaths.size());
                Intent intent = new Intent(YeweihuiTongzhiGuanliyuanActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, DisplayConstants.CODE_7);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result (CODE_7 with result 1004) is added to the current selection rather than
        // replacing it.
        if (requestCode == DisplayConstants.CODE_7 & resultCode == 1004) {
            if (data != null) {
                //添加图片被选中
                imageItems.addAll((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"));
                //循环遍历被选中图片的路径
                imagePaths.clear();
                for (int i = 0; i < imageItems.size(); i++) {
                    imagePaths.add(imageItems.get(i).path);
                }
                uploadItems = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/2 图片");
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1003 && resultCode == 1005) {
            //预览图片返回
            if (data != null) {
                // The preview screen returns the full list after any deletions made there, so this
                // result replaces imageItems instead of appending to it.
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                imagePaths.clear();
                for (int i = 0; i < imageItems.size(); i++) {
                    imagePaths.add(imageItems.get(i).path);
                }
                uploadItems = new ImageResponse[imagePaths.size()];
                imgGrid.setImages(imagePaths);
                selectedPicCount.setText(imagePaths.size() + "/2 图片");
            }
        }
    }

    @OnClick(R.id.btn_send)
    public void onClick() {
        // Posts an empty parameter set to the administrator-list endpoint; onStart shows the
        // loading dialog, and the failure and error branches below dismiss it.
        RequestParams params = new RequestParams();
        AuthHttpClient client = new AuthHttpClient();
        client.postWithParams(this, "http://203.0.113.10:18080/xilin/user/admin/list/", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String j_in, Throwable throwable) {
                dismissLoading();
                Toast.makeText(YeweihuiTongzhiGuanliyuanActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onStart() {
                showLoading("正在发送");
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String j_in) {
                try {

                    userListResponse = new UserListResponse2(j_in);
                    // The reply counts as successful only when ret equals "200"; otherwise the
                    // server's msg is appended to the error text.
                    if (!TextUtils.equals("200", userListResponse.getRet())) {
                        dismissLoading();
                        Toast.makeText(YeweihuiTongzhiGuanliyuanActivity.this, getResources().getString(R.string.error) + userListResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    } else if(userListResponse.getUsers().size() == 0){
                        dismissLoading();
                        finish();
                        Toast.makeText(YeweihuiTongzhiGuanliyuanActivity.this, "没有管理员！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed as the expected JSON is reported as a data
                    // error, not as a network error.
                    e.printStackTrace();
                    dismissLoading();
                    Toast.makeText(YeweihuiTongzhiGuanliyuanActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
