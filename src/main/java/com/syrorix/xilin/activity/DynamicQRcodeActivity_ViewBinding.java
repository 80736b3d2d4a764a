/*
 * Looks up ten views of DynamicQRcodeActivity in the source view and assigns each one to its
 * matching field, with no click handling. unbind clears every one of those fields and drops the
 * reference to the activity.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class DynamicQRcodeActivity_ViewBinding implements Unbinder {
  private DynamicQRcodeActivity target;

  /**
   * Each lookup throws if its id is missing or the view is not of the requested type. A layout
   * lacking any of these views therefore fails here rather than on first use.
   */
  public DynamicQRcodeActivity_ViewBinding(DynamicQRcodeActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.registFace = Utils.findRequiredViewAsType(source, R.id.regist_face, "field 'registFace'", TextView.class);
    target.registCar = Utils.findRequiredViewAsType(source, R.id.regist_car, "field 'registCar'", TextView.class);
    target.qrcodeContainer = Utils.findRequiredViewAsType(source, R.id.qrcode_container, "field 'qrcodeContainer'", FrameLayout.class);
    target.dynamicQrcodeImg = Utils.findRequiredViewAsType(source, R.id.dynamic_qrcode_img, "field 'dynamicQrcodeImg'", ImageView.class);
    target.activateQrcodeTips = Utils.findRequiredViewAsType(source, R.id.activate_qrcode_tips, "field 'activateQrcodeTips'", TextView.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
    target.registFaceTipsDes = Utils.findRequiredViewAsType(source, R.id.regist_face_tips_des, "field 'registFaceTipsDes'", TextView.class);
    target.registCarTipsDes = Utils.findRequiredViewAsType(source, R.id.regist_car_tips_des, "field 'registCarTipsDes'", TextView.class);
    target.qrcodeTipsDetail = Utils.findRequiredViewAsType(source, R.id.qrcode_tips_detail, "field 'qrcodeTipsDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    DynamicQRcodeActivity target = this.target;
    // target is nulled on the first call, so a second call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so it no longer holds these views after unbinding. Any
    // use of them afterwards finds null.
    target.title = null;
    target.registFace = null;
    target.registCar = null;
    target.qrcodeContainer = null;
    target.dynamicQrcodeImg = null;
    target.activateQrcodeTips = null;
    target.contentContainer = null;
    target.registFaceTipsDes = null;
    target.registCarTipsDes = null;
    target.qrcodeTipsDetail = null;
  }
}
