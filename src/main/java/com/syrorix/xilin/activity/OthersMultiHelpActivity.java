/*
 * Shows a list fragment for another user inside this screen. onCreate sets the title with a cancel
 * action, then puts a LinliFuwuListFrg set to user mode 1 and to the "userid" extra into the
 * content container.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.fragment.LinliFuwuListFrg;

public class OthersMultiHelpActivity extends BaseActivity {


    @BindView(R.id.title)
    CustTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain an R.id.content container, because the fragment transaction
        // below replaces into it.
        setContentView(R.layout.activity_others_shared_message);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("服务");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinliFuwuListFrg linliFuwuListFrg = new LinliFuwuListFrg();
        // The setters are chained and return the fragment that replace receives; a missing
        // "userid" extra gives user id 0.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, linliFuwuListFrg.setUserMode(1).setUserId(getIntent().getIntExtra("userid", 0))).commit();
    }


}
