/*
 * Presents three choices about the committee and its administrator. The title's left button closes
 * the screen, and each choice opens its own activity.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class YeweihuiNotifyAdministratorActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_administrator);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("通知管理员");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * These are the three ids the binding wires to this method, and the switch below must cover
     * each of them.
     */
    @OnClick({R.id.chakan_yeweihui_liucheng, R.id.tongzhiguanliyuan, R.id.tixingguanliyuan})
    public void onClick(View view) {
        // Stays null for any id not listed, so an unexpected view starts nothing and leaves this
        // screen open.
        Intent intent=null;
        switch (view.getId()) {
            case R.id.chakan_yeweihui_liucheng: {
                intent = new Intent(this, YeweihuiChengliLiuchengActivity.class);
            }
            break;

            case R.id.tongzhiguanliyuan: {
                intent = new Intent(this, YeweihuiTongzhiGuanliyuanActivity.class);
            }
            break;

            case R.id.tixingguanliyuan: {
                intent = new Intent(this, YeweihuiTixingTipsActivity.class);
            }
            break;


        }
        if (intent != null) {
            startActivity(intent);
            // Because this screen finishes right after starting the next one, Back from the opened
            // screen skips this menu.
            finish();
        }
    }
}
