/*
 * Hosts LinliFuwuListFrg under a closable title bar. The title text comes from the "title" extra
 * and falls back to a fixed default when that extra is null or empty. The fragment takes its
 * category from the "catid" extra, which defaults to 1 when absent.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.fragment.LinliFuwuListFrg;

public class FuwuActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_shared_message);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText((TextUtils.isEmpty(getIntent().getStringExtra("title"))) ? "服务" : getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each onCreate builds a new fragment, and replace swaps out whatever R.id.content held
        // before.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new LinliFuwuListFrg().setCategoryId(getIntent().getIntExtra("catid", 1))).commit();


    }
}
