/*
 * Shows a confirmation screen after an admin application is submitted. Both the left cancel icon
 * and the right confirm text close the screen. The header shows the current user's avatar and a
 * label built from the current community and the user's name.
 */
package com.syrorix.xilin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.ImageLoader2;

public class ApplyAdminSuccessActivity extends BaseActivity {

  @BindView(R.id.title)
  CustTitle title;
  @BindView(R.id.user_header)
  ImageView userHeader;
  @BindView(R.id.user_name)
  TextView userName;
  @BindView(R.id.success_tips)
  TextView successTips;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_admin_apply_success);

    // Runs after setContentView because the binding looks each view up in the inflated layout and
    // requires it to be present.
    ButterKnife.bind(this);

    // The left and right title actions both just finish, so neither returns a result to the screen
    // that opened this one.
    title.setLeftImage(R.drawable.cancel);
    title.setCenterText("提交成功");
    title.setOnClickLeftListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    title.setRightText("确定");
    title.setOnClickRightListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    // A current community may be absent, in which case only the user's name is shown. Otherwise the
    // label reads address, one space, then the user's name.
    ImageLoader2.loadPhoto(this, User.getInstance().getAvator(), userHeader);
    userName.setText(
        (AppUtils.getCurrentCommunity() != null
            ? AppUtils.getCurrentCommunity().getAddress() + " " : "")
            + User.getInstance().getName());

  }
}
