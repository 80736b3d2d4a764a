/*
 * Lists the user's own repair reports by placing a WuyeBaoxiuListFrg, set to mine-only, into the
 * content container. The title bar's left icon closes the screen. Its right icon opens
 * FabuWuyeBaoxiuActivity once the repair-report right is confirmed.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.fragment.WuyeBaoxiuListFrg;
import com.syrorix.xilin.utils.RoleUtils;

public class MyReportRepairsActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with another screen and must provide both R.id.title and
        // R.id.content for this activity.
        setContentView(R.layout.activity_others_shared_message);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("我的报修");
        title.setRightImage(R.drawable.add_icon);
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without the repair-report right, the status goes to handleAuthStatus and the
                // new-report screen is not opened.
                if (RoleUtils.resolveRight(RoleUtils.repairReportRight) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.repairReportRight));
                    return;
                }

                Intent intent = new Intent(MyReportRepairsActivity.this, FabuWuyeBaoxiuActivity.class);
                startActivity(intent);
            }
        });
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setMineOnly(true) is chained, so its return value is the fragment that gets added to
        // R.id.content.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, new WuyeBaoxiuListFrg().setMineOnly(true))
                .commit();
    }
}
