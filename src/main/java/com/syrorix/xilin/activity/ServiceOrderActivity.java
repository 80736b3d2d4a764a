/*
 * Hosts a ServiceOrderFrg under a title bar whose left cancel icon closes the screen. The centre
 * text comes from the "title" extra, and the fragment's type comes from the "flag" extra, or 0
 * when that extra is absent.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.fragment.ServiceOrderFrg;

public class ServiceOrderActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText(getIntent().getStringExtra("title"));
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On first creation the fragment is added. After a restore, the fragment manager has
        // already put it back, so adding it again would stack a second copy; only its type is
        // re-applied.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frg_content, new ServiceOrderFrg().setType(getIntent().getIntExtra("flag",0))).commit();
        } else {
            Object restored = getSupportFragmentManager().findFragmentById(R.id.frg_content);
            if (restored instanceof ServiceOrderFrg) {
                ((ServiceOrderFrg) restored).setType(getIntent().getIntExtra("flag",0));
            }
        }
    }
}
