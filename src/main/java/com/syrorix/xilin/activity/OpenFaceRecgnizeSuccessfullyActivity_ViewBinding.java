/*
 * Binds the title and the face image of an OpenFaceRecgnizeSuccessfullyActivity to its fields by
 * id, throwing if either view is missing or not of the expected type. unbind clears both fields
 * and drops its reference to the activity, so a second call throws.
 */
package com.syrorix.xilin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class OpenFaceRecgnizeSuccessfullyActivity_ViewBinding implements Unbinder {
  private OpenFaceRecgnizeSuccessfullyActivity target;

  @UiThread
  public OpenFaceRecgnizeSuccessfullyActivity_ViewBinding(
      OpenFaceRecgnizeSuccessfullyActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.faceImg = Utils.findRequiredViewAsType(source, R.id.face_img, "field 'faceImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenFaceRecgnizeSuccessfullyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.faceImg = null;
  }
}
