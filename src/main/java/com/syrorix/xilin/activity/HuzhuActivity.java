/*
 * Shows a single HuzhuFrg1 fragment inside the frg_content container.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.fragment.HuzhuFrg1;

public class HuzhuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huzhu);
        ButterKnife.bind(this);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the earlier one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frg_content, new HuzhuFrg1()).commit();
        }
    }
}
