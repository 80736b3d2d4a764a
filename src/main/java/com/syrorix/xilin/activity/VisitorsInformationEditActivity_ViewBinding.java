/*
 * Butter Knife binding for VisitorsInformationEditActivity: the constructor fills the activity's
 * view fields from the source view by id and sends clicks on the header image and its container to
 * onViewClicked. unbind nulls those fields and removes both listeners. Each lookup throws when an
 * id is missing or the view has the wrong type.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.cybertech.input.PlateEditText;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class VisitorsInformationEditActivity_ViewBinding implements Unbinder {
  private VisitorsInformationEditActivity target;

  /**
   * This field and headerContainerView keep the clickable views, so unbind can clear their
   * listeners after the activity's fields are nulled.
   */
  private View headerImgView;

  private View headerContainerView;

  public VisitorsInformationEditActivity_ViewBinding(final VisitorsInformationEditActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.commit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'commit'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", EditText.class);
    target.carNum = Utils.findRequiredViewAsType(source, R.id.car_num, "field 'carNum'", PlateEditText.class);
    // Both header views call the same onViewClicked, which opens the image picker for either id.
    view = Utils.findRequiredView(source, R.id.header_img, "field 'headerImg' and method 'onViewClicked'");
    target.headerImg = Utils.castView(view, R.id.header_img, "field 'headerImg'", ImageView.class);
    headerImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header_container, "field 'headerContainer' and method 'onViewClicked'");
    target.headerContainer = Utils.castView(view, R.id.header_container, "field 'headerContainer'", FrameLayout.class);
    headerContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.nameTips = Utils.findRequiredViewAsType(source, R.id.name_tips, "field 'nameTips'", TextView.class);
    target.contactorsSelect = Utils.findRequiredViewAsType(source, R.id.contactors_select, "field 'contactorsSelect'", ImageView.class);
  }

  @Override
  public void unbind() {
    VisitorsInformationEditActivity target = this.target;
    // A second unbind throws, because the first one has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.commit = null;
    target.userName = null;
    target.phoneNum = null;
    target.carNum = null;
    target.headerImg = null;
    target.headerContainer = null;
    target.nameTips = null;
    target.contactorsSelect = null;

    // Clearing the listeners releases the anonymous handlers, each of which holds a reference to
    // the activity.
    headerImgView.setOnClickListener(null);
    headerImgView = null;
    headerContainerView.setOnClickListener(null);
    headerContainerView = null;
  }
}
