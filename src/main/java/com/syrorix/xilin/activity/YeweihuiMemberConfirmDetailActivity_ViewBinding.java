/*
 * Binds every annotated field of YeweihuiMemberConfirmDetailActivity to its view in source,
 * failing at once if a required id is missing or has the wrong type. Four views, the avatar, the
 * name and the reject and pass buttons, are kept in private fields and given click listeners that
 * forward to target.onViewClicked, so the activity's single switch handles all of them. unbind
 * reverses this: it nulls the target's fields, removes those listeners and drops the stored views,
 * and a second call throws IllegalStateException.
 */
package com.syrorix.xilin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class YeweihuiMemberConfirmDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is how unbind detects a repeated call.
   */
  private YeweihuiMemberConfirmDetailActivity target;

  /**
   * The clickable views are held here because unbind must reach them again to remove their
   * listeners after the target's fields are already cleared.
   */
  private View userHeaderView;
  private View userNameView;
  private View doNotPassThroughView;
  private View passThroughView;

  @UiThread
  public YeweihuiMemberConfirmDetailActivity_ViewBinding(final YeweihuiMemberConfirmDetailActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    View view;
    // findRequiredView plus castView keeps the untyped View in hand so it can be stored and given
    // a listener; the description names both the field and the method for the error raised if the
    // id is absent.
    view = Utils.findRequiredView(source, R.id.user_header, "field 'userHeader' and method 'onViewClicked'");
    target.userHeader = Utils.castView(view, R.id.user_header, "field 'userHeader'", ImageView.class);
    userHeaderView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, which helps keep a
    // double tap from starting two submissions or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on so onViewClicked can switch on its id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onViewClicked'");
    target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realName'", TextView.class);
    target.realNameContainer = Utils.findRequiredViewAsType(source, R.id.real_name_container, "field 'realNameContainer'", LinearLayout.class);
    target.positionContainer = Utils.findRequiredViewAsType(source, R.id.position_container, "field 'positionContainer'", LinearLayout.class);
    target.idnumber = Utils.findRequiredViewAsType(source, R.id.idnumber, "field 'idnumber'", TextView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", TextView.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
    target.confirmUser = Utils.findRequiredViewAsType(source, R.id.confirm_user, "field 'confirmUser'", TextView.class);
    target.confirmTime = Utils.findRequiredViewAsType(source, R.id.confirm_time, "field 'confirmTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.do_not_pass_through, "field 'doNotPassThrough' and method 'onViewClicked'");
    target.doNotPassThrough = Utils.castView(view, R.id.do_not_pass_through, "field 'doNotPassThrough'", TextView.class);
    doNotPassThroughView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The separator fields are declared as plain View, so they need no cast.
    target.positionContainerSep = Utils.findRequiredView(source, R.id.position_container_sep, "field 'positionContainerSep'");
    view = Utils.findRequiredView(source, R.id.pass_through, "field 'passThrough' and method 'onViewClicked'");
    target.passThrough = Utils.castView(view, R.id.pass_through, "field 'passThrough'", TextView.class);
    passThroughView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.opbuttonContainer = Utils.findRequiredViewAsType(source, R.id.opbutton_container, "field 'opbuttonContainer'", LinearLayout.class);
    target.applyReason = Utils.findRequiredViewAsType(source, R.id.apply_reason, "field 'applyReason'", TextView.class);
    target.applyReasonContainer = Utils.findRequiredViewAsType(source, R.id.apply_reason_container, "field 'applyReasonContainer'", LinearLayout.class);
    target.applyReasonSep = Utils.findRequiredView(source, R.id.apply_reason_sep, "field 'applyReasonSep'");
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
    target.idNumberSep = Utils.findRequiredView(source, R.id.id_number_sep, "field 'idNumberSep'");
    target.idNumberContainer = Utils.findRequiredViewAsType(source, R.id.id_number_container, "field 'idNumberContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YeweihuiMemberConfirmDetailActivity target = this.target;
    // Checking before clearing makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.userHeader = null;
    target.userName = null;
    target.realName = null;
    target.realNameContainer = null;
    target.positionContainer = null;
    target.idnumber = null;
    target.position = null;
    target.reason = null;
    target.confirmUser = null;
    target.confirmTime = null;
    target.doNotPassThrough = null;
    target.positionContainerSep = null;
    target.passThrough = null;
    target.opbuttonContainer = null;
    target.applyReason = null;
    target.applyReasonContainer = null;
    target.applyReasonSep = null;
    target.result = null;
    target.idNumberSep = null;
    target.idNumberContainer = null;

    // Removing each listener stops a later click from calling onViewClicked on an activity whose
    // view fields are now null.
    userHeaderView.setOnClickListener(null);
    userHeaderView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    doNotPassThroughView.setOnClickListener(null);
    doNotPassThroughView = null;
    passThroughView.setOnClickListener(null);
    passThroughView = null;
  }
}
