/*
 * ButterKnife binder for the list fragment: the constructor finds the message_list RecyclerView in
 * the inflated view and stores it in the fragment's field, and unbind clears that field, throwing
 * if called a second time.
 */
package com.syrorix.xilin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class LinliQiuzhuListFrg_ViewBinding implements Unbinder {
  private LinliQiuzhuListFrg target;

  public LinliQiuzhuListFrg_ViewBinding(LinliQiuzhuListFrg target, View source) {
    this.target = target;

    target.messageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'messageList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LinliQiuzhuListFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageList = null;
  }
}
