/*
 * Gives an EmptyViewHolder its single tips text view by finding it by id in the row view, and
 * clears that reference again in unbind.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class VoteMemberSelectAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private VoteMemberSelectAdapter.EmptyViewHolder target;

  public VoteMemberSelectAdapter$EmptyViewHolder_ViewBinding(VoteMemberSelectAdapter.EmptyViewHolder target,
      View source) {
    this.target = target;

    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
  }

  @Override
  public void unbind() {
    VoteMemberSelectAdapter.EmptyViewHolder target = this.target;
    // Each binding can be unbound only once: the target is cleared before its fields are, so a
    // second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;
  }
}
