/*
 * Builds the interaction screen. It configures the custom title bar and places one
 * PoliceAndPeopleInteractionFrg into R.id.content. The right title action opens
 * PublishQuestionAndClue only when RoleUtils resolves permissionMask16 to HAS_RIGHT. Any other
 * result goes to handleAuthStatus and no screen opens.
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
import com.syrorix.xilin.fragment.PoliceAndPeopleInteractionFrg;
import com.syrorix.xilin.utils.RoleUtils;

//警民互动
public class PoliceAndPeopleInteractionActivity extends BaseActivity{

    @BindView(R.id.title)
    CustTitle title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_and_people_interaction);
        // bind must follow setContentView so the title view already exists when it is looked up.
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("警民互动");
        title.setRightText("发布");
        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The role is checked before navigation, so the publish screen is started only for
                // HAS_RIGHT.
                if(RoleUtils.resolveRoleType(RoleUtils.permissionMask16)!= RoleType.HAS_RIGHT){
                    handleAuthStatus(RoleUtils.resolveRoleType(RoleUtils.permissionMask16));
                    return;
                }
                Intent intent = new Intent(PoliceAndPeopleInteractionActivity.this,PublishQuestionAndClue.class);
                startActivity(intent);
            }
        });
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing one, so adding again would stack a second copy in R.id.content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content,new PoliceAndPeopleInteractionFrg()).commit();
        }
    }

}
