/*
 * Connects CreateGroupActivity's fields to views inside the given source view and routes clicks on
 * both containers to onViewClicked. The two container views are also kept here so unbind can
 * detach their listeners. unbind then nulls every field it set and may be called only once.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class CreateGroupActivity_ViewBinding implements Unbinder {
  private CreateGroupActivity target;

  private View groupNameContainerView;

  private View groupMemberLimitContainerView;

  /**
   * Each lookup throws if the id is absent or the view has the wrong type, and the quoted text
   * names the field in that error.
   */
  public CreateGroupActivity_ViewBinding(final CreateGroupActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_name_container, "field 'groupNameContainer' and method 'onViewClicked'");
    target.groupNameContainer = Utils.castView(view, R.id.group_name_container, "field 'groupNameContainer'", RelativeLayout.class);
    // Kept so unbind can remove the listener from this same view.
    groupNameContainerView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap starts
    // one child screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.groupMemberLimit = Utils.findRequiredViewAsType(source, R.id.group_member_limit, "field 'groupMemberLimit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_member_limit_container, "field 'groupMemberLimitContainer' and method 'onViewClicked'");
    target.groupMemberLimitContainer = Utils.castView(view, R.id.group_member_limit_container, "field 'groupMemberLimitContainer'", RelativeLayout.class);
    groupMemberLimitContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CreateGroupActivity target = this.target;
    // target is cleared on the first call, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.groupName = null;
    target.groupNameContainer = null;
    target.groupMemberLimit = null;
    target.groupMemberLimitContainer = null;

    // The anonymous listeners capture target. Removing them stops these views from holding the
    // activity after unbinding.
    groupNameContainerView.setOnClickListener(null);
    groupNameContainerView = null;
    groupMemberLimitContainerView.setOnClickListener(null);
    groupMemberLimitContainerView = null;
  }
}
