/*
 * Looks up the single tips TextView of a CommonMemberSelectAdapter.EmptyViewHolder in its row
 * view, and unbind clears it and the target reference.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class CommonMemberSelectAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private CommonMemberSelectAdapter.EmptyViewHolder target;

  public CommonMemberSelectAdapter$EmptyViewHolder_ViewBinding(CommonMemberSelectAdapter.EmptyViewHolder target,
      View source) {
    this.target = target;

    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
  }

  @Override
  public void unbind() {
    // Returns early if already unbound.
    if (target == null) {
      return;
    }
    target.tips = null;
    target = null;
  }

}
