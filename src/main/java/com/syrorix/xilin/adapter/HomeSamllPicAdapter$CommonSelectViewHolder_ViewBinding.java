/*
 * Binds the single thumbnail ImageView of a small-picture holder from its row view and nulls it
 * again on unbind. A missing small_pic id, or a view there that is not an ImageView, throws at
 * bind time.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class HomeSamllPicAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
  private HomeSamllPicAdapter.CommonSelectViewHolder target;

  public HomeSamllPicAdapter$CommonSelectViewHolder_ViewBinding(
      HomeSamllPicAdapter.CommonSelectViewHolder target, View source) {
    this.target = target;

    target.smallPic = Utils.findRequiredViewAsType(source, R.id.small_pic, "field 'smallPic'", ImageView.class);
  }



  public void unbind() {
    HomeSamllPicAdapter.CommonSelectViewHolder target = this.target;
    // unbind may run once; a repeat call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smallPic = null;
  }
}
