/*
 * Hosts a suggestions list fragment limited to the user's own entries, with a title bar whose add
 * button opens the publish screen only when the permission check passes. The fragment is placed
 * into the content container in onCreate.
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
import com.syrorix.xilin.fragment.YeweihuiTousujianyiListFrg;
import com.syrorix.xilin.utils.RoleUtils;

public class MySuggestionsActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_shared_message);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("我反映的问题");
        title.setRightImage(R.drawable.add_icon);
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any result other than HAS_RIGHT for permissionMask07 goes to the inherited
                // handleAuthStatus instead of opening the publish screen.
                if (RoleUtils.resolveRight(RoleUtils.permissionMask07) !=RoleType.HAS_RIGHT ) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    return;
                }
                Intent intent = new Intent(MySuggestionsActivity.this, PublishSuggestionsActivity.class);
                startActivity(intent);
            }
        });
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setMineOnly(true) is chained on the new fragment, and its return value is what gets
        // added, so the flag is set before the transaction runs.
        YeweihuiTousujianyiListFrg yeweihuiTousujianyiListFrg = new YeweihuiTousujianyiListFrg().setMineOnly(true);


        // replace puts this new fragment in place of whatever R.id.content holds, including a
        // fragment restored after recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, yeweihuiTousujianyiListFrg).commit();

    }
}
