/*
 * Shows a static about screen with the app version. Each of its two rows opens
 * XilinWebviewActivity with a title and a page URL, one for the usage instructions and one for the
 * user agreement, and the left title icon closes the screen.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;

public class AboutXilinActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;

    @BindView(R.id.app_version)
    TextView appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_xilin);
        // Must follow setContentView, because the bound views are looked up in that layout.
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("关于喜邻");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The version name comes from AppUtils and is shown after a fixed label.
        appVersion.setText("版本号：" + AppUtils.getVersionName(this));
    }

    @OnClick({R.id.destruction_container, R.id.xilin_protocol_container})
    public void onClick(View view) {
        // Each case fills in the "title" and "url" extras passed to the web view screen. These two
        // container ids are the only views bound to this method.
        Intent intent = new Intent(AboutXilinActivity.this, XilinWebviewActivity.class);
        switch (view.getId()) {
            case R.id.destruction_container:
                intent.putExtra("title", "使用说明");
                intent.putExtra("url", "http://www.neighbors.example/illustration/instructions.html");
                break;
            case R.id.xilin_protocol_container:
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "http://www.neighbors.example/illustration/agreement.html");
                break;
        }
        startActivity(intent);
    }
}
