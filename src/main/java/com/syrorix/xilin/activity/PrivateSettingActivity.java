/*
 * Shows a settings screen with three clickable rows: real-name confirmation, face registration and
 * vehicles. refreshStatus reads the User singleton and sets each row's status text by whether an
 * id number, a face, or a non-empty vehicle list is present. Each row click first requires
 * RoleUtils to resolve permissionMask22 to HAS_RIGHT; otherwise it hands the role to
 * handleAuthStatus. The id-number and face rows then open either an entry screen or a success
 * screen, chosen by the same User state. The vehicles row opens NewCarListActivity whenever the
 * check passes.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.RoleUtils;

public class PrivateSettingActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.real_name_confirm_now)
    TextView realNameConfirmNow;
    @BindView(R.id.real_name_confirm_container)
    LinearLayout realNameConfirmContainer;
    @BindView(R.id.regist_face_now)
    TextView registFaceNow;
    @BindView(R.id.regist_face_container)
    LinearLayout registFaceContainer;
    @BindView(R.id.regist_cars_now)
    TextView registCarsNow;
    @BindView(R.id.regist_cars_container)
    LinearLayout registCarsContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_setting);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("隐私设置");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Labels are set here on creation; refreshStatus is public, so other callers can update
        // them later.
        refreshStatus();
    }

    public void refreshStatus(){
        // TextUtils.isEmpty treats both null and "" as missing, so either one gives the
        // not-yet-confirmed label.
        if(TextUtils.isEmpty(User.getInstance().getIdnumber())){
            realNameConfirmNow.setText("立即认证");
        }else {
            realNameConfirmNow.setText("已认证");
        }
        if(TextUtils.isEmpty(User.getInstance().getFace())){
            registFaceNow.setText("立即采集");
        }else {
            registFaceNow.setText("已采集");
        }
        // Null and empty lists both give the add label; only a list with at least one vehicle
        // shows the added label. For example, a list of size 0 reaches the inner branch and still
        // shows the add text.
        if(User.getInstance().getVehicles() == null){
            registCarsNow.setText("立即添加");
        }else {
            if(User.getInstance().getVehicles().size()<=0){
                registCarsNow.setText("立即添加");
            }else {
                registCarsNow.setText("已添加");
            }
        }

    }

    /**
     * One handler serves all three containers, switched on the clicked view's id; any other id
     * does nothing.
     */
    @OnClick({R.id.real_name_confirm_container, R.id.regist_cars_container, R.id.regist_face_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.real_name_confirm_container:
                // All three rows share permissionMask22; a role other than HAS_RIGHT returns
                // before any screen opens.
                if(RoleUtils.resolveRoleType(RoleUtils.permissionMask22)!= RoleType.HAS_RIGHT){
                    handleAuthStatus(RoleUtils.resolveRoleType(RoleUtils.permissionMask22));
                    return;
                }
                // Uses the same test as refreshStatus, so the screen opened matches the label
                // shown as long as User has not changed since.
                if(TextUtils.isEmpty(User.getInstance().getIdnumber())){
                    Intent intent = new Intent(PrivateSettingActivity.this,RealNameConfirmActivity.class);
                    intent.putExtra("flag",1);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(PrivateSettingActivity.this,RealNameConfirmSuccessfullActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.regist_face_container:
                if(RoleUtils.resolveRoleType(RoleUtils.permissionMask22)!= RoleType.HAS_RIGHT){
                    handleAuthStatus(RoleUtils.resolveRoleType(RoleUtils.permissionMask22));
                    return;
                }
                if(TextUtils.isEmpty(User.getInstance().getFace())){
                    Intent intent = new Intent(PrivateSettingActivity.this,VisitorFaceRegistActivity.class);
                    intent.putExtra("flag",1);
                    intent.putExtra("face", User.getInstance().getFace());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(PrivateSettingActivity.this,RegistFaceSuccessfullActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.regist_cars_container:
                if(RoleUtils.resolveRoleType(RoleUtils.permissionMask22)!= RoleType.HAS_RIGHT){
                    handleAuthStatus(RoleUtils.resolveRoleType(RoleUtils.permissionMask22));
                    return;
                }
                // Vehicles open the list screen whether or not any are registered.
                Intent intent = new Intent(PrivateSettingActivity.this,NewCarListActivity.class);
                startActivity(intent);
                break;
        }
    }
}
