/*
 * Entry screen for a community's owners' committee. It shows the current community's name, sizes
 * two panels from the screen width and offers tips, a found-committee action and a
 * prepare-committee action. Admins see relabelled actions. Both committee actions first ask
 * RoleUtils for the user's right and pass any result other than HAS_RIGHT to handleAuthStatus
 * instead of navigating.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.RoleUtils;
import com.syrorix.xilin.utils.AppUtils;

import java.util.List;

public class YeweihuiNotFoundActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.yeweihui_name)
    TextView yeweihuiName;
    @BindView(R.id.yeweihui_had_found)
    TextView yeweihuiHadFound;
    @BindView(R.id.yeweihui_have_no_found)
    TextView yeweihuiHaveNoFound;
    @BindView(R.id.yeweihui_knowledge_tips)
    LinearLayout yeweihuiKnowledgeTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeweihui_not_found);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);

        title.setCenterText("业主大会");

        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Stays null when no community id matches the current one, and then the name text is left
        // as the layout sets it.
        User.CommunitiesBean communitiesBean = null;
        final List<User.CommunitiesBean> communities = User.getInstance().getCommunities();
        for (User.CommunitiesBean communitiesBean1 : communities) {
            // The current id is parsed for each community, and a value that is not a decimal
            // integer throws NumberFormatException. There is no break, so if ids repeat, the last
            // match wins.
            if (communitiesBean1.getId() == Integer.parseInt(User.getInstance().getCurrentCommunityId())) {
                communitiesBean = communitiesBean1;
            }
        }

        if (communitiesBean != null) {
            yeweihuiName.setText(communitiesBean.getName()+"业主委员会");
        }
        ViewGroup.LayoutParams yeweihuiLayoutParams = yeweihuiName.getLayoutParams();
        // The panel height is a quarter of the screen width: with a width of 1080 px, the name
        // panel is 270 px tall, and the tips panel gets the same value below.
        yeweihuiLayoutParams.height = AppUtils.getScreenWidth(this) / 4;
        yeweihuiName.setLayoutParams(yeweihuiLayoutParams);
        ViewGroup.LayoutParams yeweihuiKnowledgelayoutParams = yeweihuiKnowledgeTips.getLayoutParams();
        yeweihuiKnowledgelayoutParams.height = AppUtils.getScreenWidth(this) / 4;
        yeweihuiKnowledgeTips.setLayoutParams(yeweihuiKnowledgelayoutParams);

        // Admins see "开启业委会" (open committee) and "开启筹备" (start preparation); other users keep the
        // layout's labels, and the click targets are the same for both.
        if (AppUtils.isAdmin()) {
            yeweihuiHadFound.setText("开启业委会");
            yeweihuiHaveNoFound.setText("开启筹备");
        }
    }
    @OnClick({R.id.yeweihui_had_found, R.id.yeweihui_have_no_found,R.id.yeweihui_knowledge_tips})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.yeweihui_knowledge_tips:
                intent = new Intent(this,YeweihuiKnoledgeActivity.class);
                break;
            case R.id.yeweihui_had_found:
                // Anything other than HAS_RIGHT goes to handleAuthStatus with that result. The
                // intent stays null, so nothing opens.
                if (RoleUtils.resolveRight(RoleUtils.OPEN_YEWEIHUI) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.OPEN_YEWEIHUI));
                } else {
                    intent = new Intent(this, YeweihuiKaiqiFirstStepActivity.class);
                }
                break;
            case R.id.yeweihui_have_no_found:
                if (RoleUtils.resolveRight(RoleUtils.PREPARE_YEWEIHUI) != RoleType.HAS_RIGHT) {
                    handleAuthStatus(RoleUtils.resolveRight(RoleUtils.PREPARE_YEWEIHUI));
                } else {

                    // Admins start the tips screen here with the "adminchoubei" flag and then null
                    // the intent, so the shared startActivity at the end does not open it a second
                    // time. Other users get the "choubei" flag and are started below.
                    if (AppUtils.isAdmin()) {
                        intent = new Intent(this, YeweihuiTixingTipsActivity.class);
                        intent.putExtra("adminchoubei", true);
                        startActivity(intent);
                        intent = null;
                    }  else {
                        intent = new Intent(this, YeweihuiTixingTipsActivity.class);
                        intent.putExtra("choubei", true);
                    }
                }

                break;
        }
        // Null when a right check failed or the admin branch already started its screen.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
