/*
 * Explains face registration and leads to it: the button starts VisitorFaceRegistActivity with no
 * extras and closes this screen, while the title bar's left button just closes it.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class RegistFaceTipsActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.regist_face_now)
    TextView registFaceNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_face_tips);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("登记人脸信息");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        registFaceNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No "flag" or "face" extra is sent, which separates a first registration from the
                // modify path.
                Intent intent = new Intent(RegistFaceTipsActivity.this, VisitorFaceRegistActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
