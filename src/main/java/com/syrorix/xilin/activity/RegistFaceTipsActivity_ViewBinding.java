/*
 * Finds the title bar and the "register now" button under source and assigns them into the
 * activity. unbind nulls both and throws if it is called again.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class RegistFaceTipsActivity_ViewBinding implements Unbinder {
  private RegistFaceTipsActivity target;

  public RegistFaceTipsActivity_ViewBinding(RegistFaceTipsActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.registFaceNow = Utils.findRequiredViewAsType(source, R.id.regist_face_now, "field 'registFaceNow'", TextView.class);
  }

  @Override
  public void unbind() {
    RegistFaceTipsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.registFaceNow = null;
  }
}
