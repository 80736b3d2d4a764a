/*
 * Hosts a MyResponseOrderFrg in R.id.frg_content below a title bar whose left icon closes the
 * screen.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.fragment.MyResponseOrderFrg;

public class MyResponseOrderActivity extends BaseActivity {

    @BindView(R.id.title) CustTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("我的响应");
        title.setOnClickLeftListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the earlier one and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frg_content,new MyResponseOrderFrg()).commit();
        }
    }

}
