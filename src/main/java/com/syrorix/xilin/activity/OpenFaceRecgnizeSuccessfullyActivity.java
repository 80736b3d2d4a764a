/*
 * Shows the owner's current face from the shared User record and opens it full screen when tapped.
 * Only when the 'flag' extra is 1 does the title get a right button, which sends the stored face
 * to VisitorFaceRegistActivity and closes this screen. The face is read from User each time rather
 * than from the intent, so User must already hold owner information when this screen starts.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.codyy.photoview.ImageInfo;
import com.example.codyy.photoview.ImagePagerActivity;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.ImageLoader2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OpenFaceRecgnizeSuccessfullyActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.face_img)
    ImageView faceImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_face_recgnize_successfully);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("启用人脸识别进门");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageLoader2.loadPhoto(this, User.getInstance().getOwnerInformation().getFace(), faceImg);
        // A missing 'flag' extra counts as 0, which leaves the title with no right text and no
        // handler.
        if (getIntent().getIntExtra("flag", 0) == 1) {
            title.setRightText("修改人脸");
            title.setOnClickRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OpenFaceRecgnizeSuccessfullyActivity.this, VisitorFaceRegistActivity.class);
                    intent.putExtra("face", User.getInstance().getOwnerInformation().getFace());
                    startActivity(intent);
                    finish();
                }
            });
        }
        faceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("nfnf", "faceImgclick");
                // Each tap builds a one-item list with the same address as both small and big
                // path, and index 0 selects it. Because User is read at tap time, the image shown
                // is the stored face at that moment, not the one from onCreate.
                List<ImageInfo> imageInfos = new ArrayList<>();
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setSmallPath(User.getInstance().getOwnerInformation().getFace());
                imageInfo.setBigPath(User.getInstance().getOwnerInformation().getFace());
                imageInfos.add(imageInfo);
                Intent intent = new Intent(OpenFaceRecgnizeSuccessfullyActivity.this, ImagePagerActivity.class);
                intent.putExtra("image_index", 0);
                intent.putExtra("images", (Serializable) imageInfos);
                startActivity(intent);
            }
        });
    }
}
