/*
 * ButterKnife binder: the constructor finds message_list, empty_image and refreshLayout in the
 * inflated view and stores them, with their expected types, in the fragment's fields. unbind nulls
 * the three fields and forgets the target, so a second call throws IllegalStateException.
 */
package com.syrorix.xilin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.NFRefreshLayout;

public class LinliQiuzhuListNewFrg_ViewBinding implements Unbinder {
  private LinliQiuzhuListNewFrg target;

  public LinliQiuzhuListNewFrg_ViewBinding(LinliQiuzhuListNewFrg target, View source) {
    this.target = target;

    target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", RecyclerView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", NFRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LinliQiuzhuListNewFrg target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageList = null;
    target.emptyImage = null;
    target.refreshLayout = null;
  }
}
