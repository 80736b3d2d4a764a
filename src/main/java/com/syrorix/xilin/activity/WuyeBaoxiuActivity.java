/*
 * Screen that hosts a WuyeTousuFrg in frg_content under a title bar. The bar's left button closes
 * the screen. Its right button opens FabuWuyeBaoxiuActivity only when the role check allows it.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.fragment.WuyeTousuFrg;
import com.syrorix.xilin.utils.RoleUtils;

public class WuyeBaoxiuActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("物业报修");
        title.setRightImage(R.drawable.add_icon);
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // resolveRight is evaluated for permissionMask28, and any result other than
                // HAS_RIGHT is passed to showNoRightTip so the tip can reflect that specific
                // result.
                if (RoleUtils.resolveRight(RoleUtils.permissionMask28) != RoleType.HAS_RIGHT) {
                    showNoRightTip(RoleUtils.resolveRight(RoleUtils.permissionMask28));
                } else {
                    Intent intent = new Intent(WuyeBaoxiuActivity.this, FabuWuyeBaoxiuActivity.class);
                    startActivity(intent);
                }

            }
        });
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new WuyeTousuFrg();
            getSupportFragmentManager().beginTransaction().add(R.id.frg_content, fragment).commit();
        }
    }

}
