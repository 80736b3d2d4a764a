/*
 * Hosts a LinliQiuzhuListFrg in the content area, set up from intent extras, under a title bar
 * whose close button finishes the screen.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.fragment.LinliQiuzhuListFrg;

public class OthersSeekHelpActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_shared_message);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        // A missing or empty "title" extra falls back to the default caption.
        title.setCenterText(TextUtils.isEmpty(getIntent().getStringExtra("title")) ? "求助信息" : getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment's setters are chained, each returning the fragment. "flag" picks the list
        // type and defaults to 1; "userid" defaults to 0. replace swaps out any fragment already
        // in R.id.content.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new LinliQiuzhuListFrg().setListType(getIntent().getIntExtra("flag", 1)).setUserId(getIntent().getIntExtra("userid", 0))).commit();
    }
}
