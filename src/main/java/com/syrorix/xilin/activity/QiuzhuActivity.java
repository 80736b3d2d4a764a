/*
 * Shows a help-request screen whose body is a LinliQiuzhuListNewFrg placed in the content
 * container, with a cancel button in the title that finishes the activity.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.fragment.LinliQiuzhuListNewFrg;

public class QiuzhuActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_shared_message);

        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("求助");
        title.setOnClickLeftListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The fragment is added only on a fresh start, because on recreation the fragment manager
        // restores the earlier one and a second add would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new LinliQiuzhuListNewFrg()).commit();
        }

    }
}
