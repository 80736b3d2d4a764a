/*
 * Confirms a visitor's face registration. It shows the image whose address arrives in the
 * "faceurl" extra and offers two ways on. The register-car button opens RegistCarListActivity and
 * closes this screen; "no thanks" and the title bar's left button only close it.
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
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.ImageLoader2;

public class RegistVisitorFaceSucessfullyActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.regist_car_now)
    TextView registCarNow;
    @BindView(R.id.no_thanks)
    TextView noThanks;
    @BindView(R.id.registed_face)
    ImageView registedFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_visitor_face_sucessfully);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("登记人脸信息");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        registCarNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen finishes as it starts the vehicle list, so closing the list does not
                // return here.
                Intent intent = new Intent(RegistVisitorFaceSucessfullyActivity.this, RegistCarListActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // The image comes from the intent extra rather than the User singleton, so whoever starts
        // this screen must supply "faceurl".
        ImageLoader2.loadPhoto(this, getIntent().getStringExtra("faceurl"), registedFace);
    }
}
