/*
 * Connects InvitateActivity's annotated fields and its onViewClicked handler to the views of a
 * layout, and undoes that on unbind. The constructor finds each required view by id, casts it to
 * the field's type and stores it. Each of the six clickable views also keeps a private reference
 * here and gets a debouncing listener that forwards to target.onViewClicked. unbind clears the
 * activity's fields and those listeners, and works only once because it nulls target.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class InvitateActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as cleared.
   */
  private InvitateActivity target;

  /**
   * The six private view fields exist so unbind can detach the click listeners, including the one
   * on qq_zone_container, which has no field in the activity.
   */
  private View contactorsSelectView;

  private View sendVerifyCodeView;

  private View qqZoneContainerView;

  private View qqFriendsContainerView;

  private View weixinFriendsContainerView;

  private View weixinZoneContainerView;

  public InvitateActivity_ViewBinding(final InvitateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from source or the view has another
    // type. The string names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    // A view that is both a field and a click target is found once, then cast into the field, kept
    // here and given its listener.
    view = Utils.findRequiredView(source, R.id.send_verify_code, "field 'sendVerifyCode' and method 'onViewClicked'");
    target.sendVerifyCode = Utils.castView(view, R.id.send_verify_code, "field 'sendVerifyCode'", TextView.class);
    sendVerifyCodeView = view;
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap does not send two invites or two share requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    target.weixinFriends = Utils.findRequiredViewAsType(source, R.id.weixin_friends, "field 'weixinFriends'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.weixin_friends_container, "field 'weixinFriendsContainer' and method 'onViewClicked'");
    target.weixinFriendsContainer = Utils.castView(view, R.id.weixin_friends_container, "field 'weixinFriendsContainer'", RelativeLayout.class);
    weixinFriendsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    target.qqFriends = Utils.findRequiredViewAsType(source, R.id.qq_friends, "field 'qqFriends'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.qq_friends_container, "field 'qqFriendsContainer' and method 'onViewClicked'");
    target.qqFriendsContainer = Utils.castView(view, R.id.qq_friends_container, "field 'qqFriendsContainer'", RelativeLayout.class);
    qqFriendsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    target.weixinZone = Utils.findRequiredViewAsType(source, R.id.weixin_zone, "field 'weixinZone'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.weixin_zone_container, "field 'weixinZoneContainer' and method 'onViewClicked'");
    target.weixinZoneContainer = Utils.castView(view, R.id.weixin_zone_container, "field 'weixinZoneContainer'", RelativeLayout.class);
    weixinZoneContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contactors_select, "field 'contactorsSelect' and method 'onViewClicked'");
    target.contactorsSelect = Utils.castView(view, R.id.contactors_select, "field 'contactorsSelect'", ImageView.class);
    contactorsSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
    // Looked up only as a click target, so the message names just the method.
    view = Utils.findRequiredView(source, R.id.qq_zone_container, "method 'onViewClicked'");
    qqZoneContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    InvitateActivity target = this.target;
    // A second unbind fails here instead of running on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.phoneNumber = null;
    target.sendVerifyCode = null;
    target.weixinFriends = null;
    target.weixinFriendsContainer = null;
    target.qqFriends = null;
    target.qqFriendsContainer = null;
    target.weixinZone = null;
    target.weixinZoneContainer = null;
    target.contactorsSelect = null;

    // Clearing the listeners drops the views' references to the activity.
    contactorsSelectView.setOnClickListener(null);
    contactorsSelectView = null;
    sendVerifyCodeView.setOnClickListener(null);
    sendVerifyCodeView = null;
    qqZoneContainerView.setOnClickListener(null);
    qqZoneContainerView = null;
    qqFriendsContainerView.setOnClickListener(null);
    qqFriendsContainerView = null;
    weixinFriendsContainerView.setOnClickListener(null);
    weixinFriendsContainerView = null;
    weixinZoneContainerView.setOnClickListener(null);
    weixinZoneContainerView = null;
  }
}
