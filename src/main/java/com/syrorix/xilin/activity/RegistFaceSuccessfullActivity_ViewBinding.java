/*
 * Assigns the title bar, photo view and modify button found under source into the activity's
 * fields. unbind clears them once; a second call throws IllegalStateException, since target is set
 * to null first.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class RegistFaceSuccessfullActivity_ViewBinding implements Unbinder {
  private RegistFaceSuccessfullActivity target;

  public RegistFaceSuccessfullActivity_ViewBinding(RegistFaceSuccessfullActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", ImageView.class);
    target.modifyFace = Utils.findRequiredViewAsType(source, R.id.modify_face, "field 'modifyFace'", TextView.class);
  }

  @Override
  public void unbind() {
    RegistFaceSuccessfullActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.headerImg = null;
    target.modifyFace = null;
  }
}
