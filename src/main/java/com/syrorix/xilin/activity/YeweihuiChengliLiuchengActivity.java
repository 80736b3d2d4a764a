/*
 * Static screen of five process steps shown as rows under a title bar with a close button.
 * ButterKnife routes a tap on any row to onClick, which opens the in-app web view. Every row opens
 * the same page, and the tapped row's label becomes the web view title.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

/**
 * The five label and container pairs are bound by ButterKnife; only the containers are clickable.
 */
public class YeweihuiChengliLiuchengActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.liucheng1)
    TextView liucheng1;
    @BindView(R.id.liucheng1_container)
    RelativeLayout liucheng1Container;
    @BindView(R.id.liucheng2)
    TextView liucheng2;
    @BindView(R.id.liucheng2_container)
    RelativeLayout liucheng2Container;
    @BindView(R.id.liucheng3)
    TextView liucheng3;
    @BindView(R.id.liucheng3_container)
    RelativeLayout liucheng3Container;
    @BindView(R.id.liucheng4)
    TextView liucheng4;
    @BindView(R.id.liucheng4_container)
    RelativeLayout liucheng4Container;
    @BindView(R.id.liucheng5)
    TextView liucheng5;
    @BindView(R.id.liucheng5_container)
    RelativeLayout liucheng5Container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_chengli_liucheng);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("业委会成立流程");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * One handler serves all five rows: the URL extra is identical for each, and the switch only
     * chooses which row's label becomes the title.
     */
    @OnClick({R.id.liucheng1_container, R.id.liucheng2_container, R.id.liucheng3_container, R.id.liucheng4_container, R.id.liucheng5_container})
    public void onClick(View view) {
        Intent intent=new Intent(YeweihuiChengliLiuchengActivity.this,XilinWebviewActivity.class);
        intent.putExtra("url", "http://www.community.example/illustration/agreement.html");
        switch (view.getId()) {
            case R.id.liucheng1_container:
                // The title is read from the label's current text at tap time, so changing the
                // label in the layout changes the web view title.
                intent.putExtra("title",liucheng1.getText().toString());
                break;
            case R.id.liucheng2_container:
                intent.putExtra("title",liucheng2.getText().toString());
                break;
            case R.id.liucheng3_container:
                intent.putExtra("title",liucheng3.getText().toString());
                break;
            case R.id.liucheng4_container:
                intent.putExtra("title",liucheng4.getText().toString());
                break;
            case R.id.liucheng5_container:
                intent.putExtra("title",liucheng5.getText().toString());
                break;
        }

        // Only the five bound container ids reach this method, so the title extra is always set
        // before the activity starts.
        startActivity(intent);
    }
}
