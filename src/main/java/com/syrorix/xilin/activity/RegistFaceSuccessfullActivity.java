/*
 * Shows the user's registered face photo, taken from the User singleton, and offers to redo it.
 * The modify button opens VisitorFaceRegistActivity with a flag of 1 and the current face, then
 * closes this screen.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.ImageLoader2;

public class RegistFaceSuccessfullActivity extends BaseActivity {


    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.header_img)
    ImageView headerImg;
    @BindView(R.id.modify_face)
    TextView modifyFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_face_successfull);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("人脸信息");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageLoader2.loadPhoto(this, User.getInstance().getFace(), headerImg);
        modifyFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegistFaceSuccessfullActivity.this, VisitorFaceRegistActivity.class);
                // Unlike the path from RegistFaceTipsActivity, which starts the same activity with
                // no extras, this passes flag 1 and the stored face value.
                intent.putExtra("flag", 1);
                intent.putExtra("face", User.getInstance().getFace());
                startActivity(intent);
                // Finishing here means going back from the registration screen does not return to
                // this one.
                finish();
            }
        });
    }
}
