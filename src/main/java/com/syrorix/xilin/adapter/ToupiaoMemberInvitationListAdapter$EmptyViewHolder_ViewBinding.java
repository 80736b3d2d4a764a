/*
 * Binds the empty-state holder's tips text view by id inside the row's root view, and nulls it on
 * unbind. Binding throws if that view is missing or is not a TextView.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class ToupiaoMemberInvitationListAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private ToupiaoMemberInvitationListAdapter.EmptyViewHolder target;

  public ToupiaoMemberInvitationListAdapter$EmptyViewHolder_ViewBinding(
      ToupiaoMemberInvitationListAdapter.EmptyViewHolder target, View source) {
    this.target = target;

    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
  }

  @Override
  public void unbind() {
    ToupiaoMemberInvitationListAdapter.EmptyViewHolder target = this.target;
    // A second unbind throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;
  }
}
