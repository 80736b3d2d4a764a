/*
 * Shows two choices that open either the income or the payment publishing screen. The cancel image
 * in the title closes the screen without choosing. ButterKnife wires both choices to the shared
 * onClick.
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

public class CaiwuFabuTypeSelectActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;

    @BindView(R.id.income)
    TextView income;

    @BindView(R.id.payment)
    TextView payment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_caiwu_fabu_type);

        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("选择收支");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaiwuFabuTypeSelectActivity.this.finish();
            }
        });
    }

    /**
     * finish runs after startActivity, so this picker leaves the back stack and returning from the
     * chosen screen skips it.
     */
    @OnClick({R.id.income, R.id.payment})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.income:
                startActivity(new Intent(this, CaiwuIncomeFabuActivity.class));
                finish();
                break;

            case R.id.payment:
                startActivity(new Intent(this, CaiwuPaymentFabuActivity.class));
                finish();
                break;
        }
    }
}
