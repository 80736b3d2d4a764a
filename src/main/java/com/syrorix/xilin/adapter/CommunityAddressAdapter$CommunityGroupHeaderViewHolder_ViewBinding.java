/*
 * Binds the group-header row's name TextView from an inflated item view into the holder's field.
 * unbind later clears that field and the stored holder reference.
 */
package com.syrorix.xilin.adapter;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class CommunityAddressAdapter$CommunityGroupHeaderViewHolder_ViewBinding implements Unbinder {
  private CommunityAddressAdapter.CommunityGroupHeaderViewHolder target;

  public CommunityAddressAdapter$CommunityGroupHeaderViewHolder_ViewBinding(CommunityAddressAdapter.CommunityGroupHeaderViewHolder target,
      View source) {
    this.target = target;

    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityAddressAdapter.CommunityGroupHeaderViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupName = null;
  }
}
