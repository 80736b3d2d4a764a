/*
 * Shows a user's shared posts through ShareMessageFrg in view mode 1, filtered by the "userid"
 * extra. When that id is the signed-in user's own, an add button appears that either opens the
 * publish screen or hands the permission status to handleAuthStatus.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.fragment.ShareMessageFrg;
import com.syrorix.xilin.utils.RoleUtils;

public class OthersSharedMessageActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_shared_message);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("分享");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The add button exists only on one's own page; a missing extra reads as 0 and matches
        // only a current user whose id is 0.
        if (User.getInstance().getId() == getIntent().getIntExtra("userid", 0)) {
            title.setRightImage(R.drawable.add_icon);
            title.setOnClickRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Permission is checked at click time, not at setup, so changes after the
                    // screen opens are honoured.
                    if (RoleUtils.resolveRight(RoleUtils.permissionMask07) == RoleType.HAS_RIGHT) {
                        Intent intent = new Intent(OthersSharedMessageActivity.this, FabuXiaoxiActivity.class);
                        intent.putExtra("title", "发布分享");
                        startActivity(intent);
                    } else {
                        // Any status other than HAS_RIGHT is passed to handleAuthStatus from the
                        // base class, which decides what the user sees.
                        handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask07));
                    }
                }
            });
        }
        // Both setters return the fragment so they can be chained; userid defaults to 0 when
        // absent.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new ShareMessageFrg().setViewMode(1).setUserId(getIntent().getIntExtra("userid", 0))).commit();
    }
}
