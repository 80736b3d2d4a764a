/*
 * Shows read-only text from the tips extra under a heading taken from the title extra; both
 * title-bar buttons only finish the screen.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class TipsShowActivity extends BaseActivity {


    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.tips)
    TextView tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_show);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setRightText("确定");
        // Neither button sets a result, so a caller that started this screen for a result receives
        // RESULT_CANCELED.
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipsShowActivity.this.finish();
            }
        });
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipsShowActivity.this.finish();
            }
        });
        tips.setText(getIntent().getStringExtra("tips"));

    }
}
