/*
 * Fills ApplyAdminActivity's eleven view fields from the given root and nulls them all in unbind.
 * It sets no listeners, since the activity attaches its own click handlers in onCreate.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class ApplyAdminActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws IllegalStateException.
   */
  private ApplyAdminActivity target;

  public ApplyAdminActivity_ViewBinding(ApplyAdminActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist with the given type. A missing or mistyped view throws
    // during bind, so the layout in use must contain all eleven ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.yeweihuiTips = Utils.findRequiredViewAsType(source, R.id.yeweihui_tips, "field 'yeweihuiTips'", TextView.class);
    target.realNameInput = Utils.findRequiredViewAsType(source, R.id.real_name_input, "field 'realNameInput'", EditText.class);
    target.applyReason = Utils.findRequiredViewAsType(source, R.id.apply_reason, "field 'applyReason'", EditText.class);
    target.nicknameContainer = Utils.findRequiredViewAsType(source, R.id.nickname_container, "field 'nicknameContainer'", LinearLayout.class);
    target.idcardInput = Utils.findRequiredViewAsType(source, R.id.idcard_input, "field 'idcardInput'", EditText.class);
    target.joinNow = Utils.findRequiredViewAsType(source, R.id.join_now, "field 'joinNow'", TextView.class);
    target.applyReasonContainer = Utils.findRequiredViewAsType(source, R.id.apply_reason_container, "field 'applyReasonContainer'", LinearLayout.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplyAdminActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so that any later unbind call hits the check above.
    this.target = null;

    target.title = null;
    target.userHeader = null;
    target.userName = null;
    target.yeweihuiTips = null;
    target.realNameInput = null;
    target.applyReason = null;
    target.nicknameContainer = null;
    target.idcardInput = null;
    target.joinNow = null;
    target.applyReasonContainer = null;
    target.cancel = null;
  }

}
