/*
 * Shows a handling-result screen with a title bar and two option text views. onCreate binds the
 * views, gives the title bar a cancel icon on the left that closes the screen and confirm text on
 * the right, and marks the wuye_help_process option as selected to start with.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class TousuProcessActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.wuye_help_process)
    TextView wuyeHelpProcess;
    @BindView(R.id.kfs_help_process)
    TextView kfsHelpProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tousu_process);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("处理结果");
        title.setRightText("确定");

        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The screen starts with this option selected, and the code here changes no selection
        // after this point.
        wuyeHelpProcess.setSelected(true);
    }


}
