/*
 * Binds an EmptyViewHolder to the ImageView in its inflated layout. ButterKnife.bind in the
 * holder's constructor finds this class by name, and unbind drops the holder's reference.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class HomeMessageNewAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private HomeMessageNewAdapter.EmptyViewHolder target;

  public HomeMessageNewAdapter$EmptyViewHolder_ViewBinding(HomeMessageNewAdapter.EmptyViewHolder target,
      View source) {
    this.target = target;

    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeMessageNewAdapter.EmptyViewHolder target = this.target;
    // A second call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyImage = null;
  }
}
