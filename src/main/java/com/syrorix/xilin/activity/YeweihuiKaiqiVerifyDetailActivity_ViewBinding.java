/*
 * Butter Knife binder for YeweihuiKaiqiVerifyDetailActivity: the constructor looks up six views by
 * ID, among them an editable office-address field and an image grid, and stores them in the
 * activity's fields. Any lookup throws if its view is missing or has another type. No listeners
 * are attached here, so unbind has only fields to clear, and it throws if called a second time.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;

public class YeweihuiKaiqiVerifyDetailActivity_ViewBinding implements Unbinder {
  private YeweihuiKaiqiVerifyDetailActivity target;

  public YeweihuiKaiqiVerifyDetailActivity_ViewBinding(YeweihuiKaiqiVerifyDetailActivity target,
      View source) {
    this.target = target;

    // Each quoted description appears in the exception message if that lookup fails.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.officeAddress = Utils.findRequiredViewAsType(source, R.id.office_address, "field 'officeAddress'", EditText.class);
    target.communityMember = Utils.findRequiredViewAsType(source, R.id.community_member, "field 'communityMember'", TextView.class);
    target.imgGrid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'imgGrid'", NFNineGridEditView.class);
    target.confirmToOpen = Utils.findRequiredViewAsType(source, R.id.confirm_to_open, "field 'confirmToOpen'", TextView.class);
  }

  @Override
  public void unbind() {
    YeweihuiKaiqiVerifyDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.time = null;
    target.officeAddress = null;
    target.communityMember = null;
    target.imgGrid = null;
    target.confirmToOpen = null;
  }
}
