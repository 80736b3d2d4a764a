/*
 * Binds the password screen's title, account label and three password inputs into the activity's
 * fields, and sends clicks on the commit view to the activity's no-argument onClick. The commit
 * view is kept only in this binding, so unbind can remove its listener after nulling the five
 * activity fields. unbind throws if it is called a second time, because the first call clears
 * target.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  private View viewCommit;

  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", TextView.class);
    target.oldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'oldPassword'", EditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", EditText.class);
    target.repeatNewPassword = Utils.findRequiredViewAsType(source, R.id.repeat_new_password, "field 'repeatNewPassword'", EditText.class);
    // The commit view has no field in the activity and is fetched only to attach the listener. If
    // the id is missing, this throws with the given description.
    view = Utils.findRequiredView(source, R.id.commit, "method 'onClick'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the target method takes no argument.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    // Reaching here a second time throws, since target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.account = null;
    target.oldPassword = null;
    target.newPassword = null;
    target.repeatNewPassword = null;

    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
