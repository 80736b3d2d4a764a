/*
 * Shows the admin recruitment page, with a banner image scaled to the screen width. The apply
 * button opens ApplyAdminActivity only for a user who is not already an admin and for whom
 * RoleUtils reports HAS_RIGHT on permissionMask31. Other users get a toast, or the role result is
 * passed to BaseActivity.handleAuthStatus.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.RoleType;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.RoleUtils;

public class ApplyAdminTipsActivity extends BaseActivity {
  @BindView(R.id.title)
  CustTitle title;
  @BindView(R.id.tips)
  TextView tips;
  @BindView(R.id.tips_pic)
  ImageView tipsPic;
  @BindView(R.id.apply_now)
  TextView applyNow;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_admin_apply_tips);
    ButterKnife.bind(this);
    title.setLeftImage(R.drawable.cancel);
    title.setCenterText("招募小区管理员");
    title.setOnClickLeftListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    LinearLayout.LayoutParams lp =
        (LinearLayout.LayoutParams) tipsPic.getLayoutParams();//获取当前控件的布局对象
    int w = AppUtils.getScreenWidth(this);
    // Keeps the banner at a 1125:600 ratio, multiplying before dividing so integer division loses
    // little: a 1080 px screen gives 1080 * 600 / 1125 = 576 px.
    int h = w * 600 / 1125;
    lp.height = h;

    // Setting the params back makes the changed height take effect on the next layout.
    tipsPic.setLayoutParams(lp);
  }

  @OnClick(R.id.apply_now)
  public void onViewClicked() {
    // Checked first, so an existing admin gets the toast rather than a permission dialog.
    if (AppUtils.isAdmin()) {
      Toast.makeText(this, "您已经是管理员了！", Toast.LENGTH_SHORT).show();
      return;
    }

    // The role is resolved again for the dialog, and handleAuthStatus chooses the message by the
    // returned RoleType.
    if (RoleUtils.resolveRight(RoleUtils.permissionMask31) != RoleType.HAS_RIGHT) {
      handleAuthStatus(RoleUtils.resolveRight(RoleUtils.permissionMask31));
      return;
    }

    startActivity(new Intent(ApplyAdminTipsActivity.this, ApplyAdminActivity.class));
  }
}
