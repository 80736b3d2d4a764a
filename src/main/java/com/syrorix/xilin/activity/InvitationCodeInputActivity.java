/*
 * Shows a screen headed with the invitation-code title. The title bar's left cancel icon closes
 * it, the activity_inviinput layout provides the rest, and no other logic runs in this class.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class InvitationCodeInputActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inviinput);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setCenterText("邀请码");
    }
}
