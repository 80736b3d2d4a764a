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

/**
 * Binds InvitateActivity's views by id and routes every click to onViewClicked. Each lookup passes
 * a description of the field or method that needs the view. The click views are kept in fields.
 */
public class InvitateActivity_ViewBinding implements Unbinder {
  private InvitateActivity target;

  private View contactorsSelectView;

  private View sendVerifyCodeView;

  private View qqZoneContainerView;

  private View qqFriendsContainerView;

  private View weixinFriendsContainerView;

  private View weixinZoneContainerView;

  public InvitateActivity_ViewBinding(final InvitateActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.a(source, R.id.title, "field 'title'", CustTitle.class);
    target.phoneNumber = Utils.a(source, R.id.phone_number, "field 'phoneNumber'", EditText.class);
    // This one view serves both as the sendVerifyCode field and as a click target, so it is looked
    // up once and reused.
    view = Utils.a(source, R.id.send_verify_code, "field 'sendVerifyCode' and method 'onViewClicked'");
    target.sendVerifyCode = Utils.b(view, R.id.send_verify_code, "field 'sendVerifyCode'", TextView.class);
    sendVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(
        View v) {
        target.onViewClicked(v);
      }
    });
    target.weixinFriends = Utils.a(source, R.id.weixin_friends, "field 'weixinFriends'", ImageView.class);
    view = Utils.a(source, R.id.weixin_friends_container, "field 'weixinFriendsContainer' and method 'onViewClicked'");
    target.weixinFriendsContainer = Utils.b(view, R.id.weixin_friends_container, "field 'weixinFriendsContainer'", RelativeLayout.class);
    weixinFriendsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(
        View v) {
        target.onViewClicked(v);
      }
    });
    target.qqFriends = Utils.a(source, R.id.qq_friends, "field 'qqFriends'", ImageView.class);
    view = Utils.a(source, R.id.qq_friends_container, "field 'qqFriendsContainer' and method 'onViewClicked'");
    target.qqFriendsContainer = Utils.b(view, R.id.qq_friends_container, "field 'qqFriendsContainer'", RelativeLayout.class);
    qqFriendsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(
        View v) {
        target.onViewClicked(v);
      }
    });
    target.weixinZone = Utils.a(source, R.id.weixin_zone, "field 'weixinZone'", ImageView.class);
    view = Utils.a(source, R.id.weixin_zone_container, "field 'weixinZoneContainer' and method 'onViewClicked'");
    target.weixinZoneContainer = Utils.b(view, R.id.weixin_zone_container, "field 'weixinZoneContainer'", RelativeLayout.class);
    weixinZoneContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(
        View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.a(source, R.id.contactors_select, "field 'contactorsSelect' and method 'onViewClicked'");
    target.contactorsSelect = Utils.b(view, R.id.contactors_select, "field 'contactorsSelect'", ImageView.class);
    contactorsSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(
        View v) {
        target.onViewClicked(v);
      }
    });
    // qq_zone_container gets only a click listener and no field, since InvitateActivity declares
    // none for it.
    view = Utils.a(source, R.id.qq_zone_container, "method 'onViewClicked'");
    qqZoneContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void a(
        View v) {
        target.onViewClicked(v);
      }
    });
  }
}
