package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class MyPersonalActivity_ViewBinding implements Unbinder {
  private MyPersonalActivity target;

  private View headerContainerView;

  private View nameContainerView;

  private View sexContainerView;

  private View addressContainerView;

  private View phoneNumberContainerView;

  private View bindPhoneContainerView;

  private View skillsContainerView;

  private View interstsContainerView;

  private View privateSettingContainerView;

  public MyPersonalActivity_ViewBinding(final MyPersonalActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", ImageView.class);
    target.headerRightArrow = Utils.findRequiredViewAsType(source, R.id.header_right_arrow, "field 'headerRightArrow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_container, "field 'headerContainer' and method 'onClick'");
    target.headerContainer = Utils.castView(view, R.id.header_container, "field 'headerContainer'", RelativeLayout.class);
    headerContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.name_container, "field 'nameContainer' and method 'onClick'");
    target.nameContainer = Utils.castView(view, R.id.name_container, "field 'nameContainer'", RelativeLayout.class);
    nameContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sex_container, "field 'sexContainer' and method 'onClick'");
    target.sexContainer = Utils.castView(view, R.id.sex_container, "field 'sexContainer'", RelativeLayout.class);
    sexContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.confirmAddress = Utils.findRequiredViewAsType(source, R.id.confirm_address, "field 'confirmAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.address_container, "field 'addressContainer' and method 'onClick'");
    target.addressContainer = Utils.castView(view, R.id.address_container, "field 'addressContainer'", RelativeLayout.class);
    addressContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone_number_container, "field 'phoneNumberContainer' and method 'onClick'");
    target.phoneNumberContainer = Utils.castView(view, R.id.phone_number_container, "field 'phoneNumberContainer'", RelativeLayout.class);
    phoneNumberContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.invitaion = Utils.findRequiredViewAsType(source, R.id.invitaion, "field 'invitaion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_phone_container, "field 'bindPhoneContainer', method 'onClick', and method 'onViewClicked'");
    target.bindPhoneContainer = Utils.castView(view, R.id.bind_phone_container, "field 'bindPhoneContainer'", RelativeLayout.class);
    bindPhoneContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
        target.onViewClicked();
      }
    });
    target.invitaionContainer = Utils.findRequiredViewAsType(source, R.id.invitaion_container, "field 'invitaionContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.skills_container, "field 'skillsContainer' and method 'onClick'");
    target.skillsContainer = Utils.castView(view, R.id.skills_container, "field 'skillsContainer'", RelativeLayout.class);
    skillsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.intersts_container, "field 'interstsContainer' and method 'onClick'");
    target.interstsContainer = Utils.castView(view, R.id.intersts_container, "field 'interstsContainer'", RelativeLayout.class);
    interstsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.phoneNumberSep = Utils.findRequiredView(source, R.id.phone_number_sep, "field 'phoneNumberSep'");
    target.bindPhoneNumberSep = Utils.findRequiredView(source, R.id.bind_phone_number_sep, "field 'bindPhoneNumberSep'");
    view = Utils.findRequiredView(source, R.id.private_setting_container, "method 'onClick'");
    privateSettingContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyPersonalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.headerImg = null;
    target.headerRightArrow = null;
    target.headerContainer = null;
    target.name = null;
    target.nameContainer = null;
    target.sex = null;
    target.sexContainer = null;
    target.confirmAddress = null;
    target.addressContainer = null;
    target.phoneNumber = null;
    target.phoneNumberContainer = null;
    target.invitaion = null;
    target.bindPhoneContainer = null;
    target.invitaionContainer = null;
    target.skillsContainer = null;
    target.interstsContainer = null;
    target.phoneNumberSep = null;
    target.bindPhoneNumberSep = null;

    headerContainerView.setOnClickListener(null);
    headerContainerView = null;

    nameContainerView.setOnClickListener(null);
    nameContainerView = null;

    sexContainerView.setOnClickListener(null);
    sexContainerView = null;

    addressContainerView.setOnClickListener(null);
    addressContainerView = null;

    phoneNumberContainerView.setOnClickListener(null);
    phoneNumberContainerView = null;

    bindPhoneContainerView.setOnClickListener(null);
    bindPhoneContainerView = null;

    skillsContainerView.setOnClickListener(null);
    skillsContainerView = null;

    interstsContainerView.setOnClickListener(null);
    interstsContainerView = null;

    privateSettingContainerView.setOnClickListener(null);
    privateSettingContainerView = null;
  }
}
