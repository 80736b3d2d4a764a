/*
 * First step of a two-step visitor entry. It lets the user pick and crop one square photo through
 * the image picker and shows it in the header image. It then starts the second step, passing the
 * photo path and the isFirstTime and isMySelf flags from its own launching intent. When the second
 * step returns RESULT_OK, its visitorInfo extra is copied into this activity's result and this
 * activity finishes. The caller therefore gets one result for both screens. The chosen path is
 * kept in imagePath, which stays null if the user goes on without a photo.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.ImageLoader2;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;

public class AddInformationFirstStepActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.header_img)
    ImageView headerImg;
    @BindView(R.id.next_step)
    TextView nextStep;
    /**
     * Null until a pick comes back in onActivityResult; it is forwarded unchanged as "imgpath", so
     * the second step can tell by an empty or null value that no photo was chosen.
     */
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_visitor_first_step);
        // Must follow setContentView, because the bound views are looked up in that layout and the
        // title calls below need them.
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("访客人脸信息录入");
        // The cancel icon finishes without setting a result, so the caller sees RESULT_CANCELED.
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddInformationFirstStepActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.header_img, R.id.next_step})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.header_img:
                // Single selection with a forced crop. The focus box and the output size are both
                // the screen width minus 100 pixels, so the result is square: a 1080-pixel-wide
                // screen gives a 980 by 980 crop.
                ImagePicker.getInstance().setMultiMode(false);
                ImagePicker.getInstance().setCrop(true);
                ImagePicker.getInstance().setFocusWidth(AppUtils.getScreenWidth(this) - 100);
                ImagePicker.getInstance().setFocusHeight(AppUtils.getScreenWidth(this) - 100);
                ImagePicker.getInstance().setOutPutX(AppUtils.getScreenWidth(this) - 100);
                ImagePicker.getInstance().setOutPutY(AppUtils.getScreenWidth(this) - 100);
                ImagePicker.getInstance().setStyle(CropImageView.Style.RECTANGLE);
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent1, DisplayConstants.CODE_7);
                break;
            case R.id.next_step:
                Intent visitorIntent = new Intent(this, AddInformationSecondStepActivity.class);
                // Flags missing from this activity's own intent are passed on as false.
                visitorIntent.putExtra("isFirstTime", getIntent().getBooleanExtra("isFirstTime", false));
                visitorIntent.putExtra("isMySelf", getIntent().getBooleanExtra("isMySelf", false));
                visitorIntent.putExtra("imgpath", imagePath);
                // Request code 224 is matched in onActivityResult to relay the second step's
                // result.
                startActivityForResult(visitorIntent, 224);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the image picker's own result code counts as a pick. Every returned path is
        // collected, but only the first is used because multi mode is off.
        if (requestCode == DisplayConstants.CODE_7 & resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                ArrayList<String> pathList = new ArrayList<>();
                for (int i = 0; i < images.size(); i++) {
                    pathList.add(images.get(i).path);
                }
                imagePath = pathList.get(0);
                ImageLoader2.loadPhotoFromUri(this, Uri.fromFile(new File(pathList.get(0))), headerImg);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 224 & resultCode == RESULT_OK) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("visitorInfo", data.getSerializableExtra("visitorInfo"));
            setResult(RESULT_OK, resultIntent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
