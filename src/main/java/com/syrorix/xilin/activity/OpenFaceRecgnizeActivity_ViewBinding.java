/*
 * Binds the title, the regist_face_now text and the face image of an OpenFaceRecgnizeActivity to
 * its fields, throwing if any id is missing or of the wrong type. No listeners are set here; the
 * activity adds its own. unbind clears the three fields and throws if called a second time.
 */
package com.syrorix.xilin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class OpenFaceRecgnizeActivity_ViewBinding implements Unbinder {
  private OpenFaceRecgnizeActivity target;

  @UiThread
  public OpenFaceRecgnizeActivity_ViewBinding(OpenFaceRecgnizeActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.registFaceNow = Utils.findRequiredViewAsType(source, R.id.regist_face_now, "field 'registFaceNow'", TextView.class);
    target.faceImg = Utils.findRequiredViewAsType(source, R.id.face_img, "field 'faceImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenFaceRecgnizeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.registFaceNow = null;
    target.faceImg = null;
  }
}
