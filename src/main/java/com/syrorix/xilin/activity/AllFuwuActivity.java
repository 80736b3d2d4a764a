/*
 * Shows a screen with a closable title bar that hosts LinliFuwuNewFrg in R.id.content.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.fragment.LinliFuwuNewFrg;

public class AllFuwuActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_shared_message);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        // Uses the "title" extra when it is non-empty and "服务" otherwise; a null extra counts as
        // empty.
        title.setCenterText(TextUtils.isEmpty(getIntent().getStringExtra("title")) ? "服务" : getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // After recreation the fragment manager restores the fragment itself. Adding it only when
        // there is no saved state keeps a second copy from stacking on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new LinliFuwuNewFrg()).commit();
        }


    }
}
