/*
 * Binds the four view fields of ApplyAdminSuccessActivity from a source view and clears them
 * again. The constructor looks each field up by id as a required view of the expected type. unbind
 * nulls the fields and forgets the target.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class ApplyAdminSuccessActivity_ViewBinding implements Unbinder {

  private ApplyAdminSuccessActivity target;

  public ApplyAdminSuccessActivity_ViewBinding(ApplyAdminSuccessActivity target,
      View source) {
    this.target = target;

    // The quoted description names the field in the error that ButterKnife raises when the id is
    // missing or has the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.successTips = Utils.findRequiredViewAsType(source, R.id.success_tips, "field 'successTips'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplyAdminSuccessActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.userHeader = null;
    target.userName = null;
    target.successTips = null;
  }
}
