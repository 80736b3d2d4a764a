/*
 * Shows a confirmation screen whose two button labels and confirm target depend on the boolean
 * extras choubei and adminchoubei, checked in that order. When neither extra is set, it shows a
 * plain notice mode. Cancel just finishes, and confirm opens the chosen activity and then finishes
 * this one.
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

public class YeweihuiTixingTipsActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;

    @BindView(R.id.do_not_notify)
    TextView doNotNotify;
    @BindView(R.id.notify_now)
    TextView notifyNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixing_tips);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("成立条件");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // If both extras are true, choubei wins, because it is tested first here and again in
        // onClick.
        if(getIntent().getBooleanExtra("choubei",false)){
            this.doNotNotify.setText("不申请了");
            this.notifyNow.setText("确认申请");
        }else if(getIntent().getBooleanExtra("adminchoubei",false)){
            this.doNotNotify.setText("不开启了");
            this.notifyNow.setText("确认开启");
        }else{
            this.doNotNotify.setText("不通知了");
            this.notifyNow.setText("确认通知");
        }
    }
    @OnClick({R.id.do_not_notify, R.id.notify_now})
    public void onClick(View view) {

        // Stays null for the cancel button, so only the confirm path starts an activity.
        Intent intent = null;
        switch (view.getId()){
            case R.id.do_not_notify:
                finish();
                break;
            case R.id.notify_now:
                if(getIntent().getBooleanExtra("choubei",false)){
                    intent = new Intent(YeweihuiTixingTipsActivity.this, YeweihuiChoubeiActivity.class);
                }else if(getIntent().getBooleanExtra("adminchoubei",false)){
                    intent = new Intent(YeweihuiTixingTipsActivity.this, SponsorListActivity.class);
                } else{
                    // The default mode leads to the screen that picks images and notifies
                    // administrators.
                    intent = new Intent(YeweihuiTixingTipsActivity.this, YeweihuiTixingGuanliyuanActivity.class);
                }
                break;
        }
        if(intent!=null) {
            startActivity(intent);
            // Finished after launching, so going back from the next screen skips this one.
            finish();
        }

    }
}
