/*
 * Wires this screen's four views (title bar, register-car button, no-thanks button and face image)
 * from source into the activity's fields. Each lookup is required, so a layout lacking one of
 * those IDs fails here. unbind nulls them all, and a second call throws because target has been
 * cleared.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class RegistVisitorFaceSucessfullyActivity_ViewBinding implements Unbinder {
  private RegistVisitorFaceSucessfullyActivity target;

  public RegistVisitorFaceSucessfullyActivity_ViewBinding(
      RegistVisitorFaceSucessfullyActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.registCarNow = Utils.findRequiredViewAsType(source, R.id.regist_car_now, "field 'registCarNow'", TextView.class);
    target.noThanks = Utils.findRequiredViewAsType(source, R.id.no_thanks, "field 'noThanks'", TextView.class);
    target.registedFace = Utils.findRequiredViewAsType(source, R.id.registed_face, "field 'registedFace'", ImageView.class);
  }

  @Override
  public void unbind() {
    RegistVisitorFaceSucessfullyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.registCarNow = null;
    target.noThanks = null;
    target.registedFace = null;
  }
}
