/*
 * Fills the four view fields of the header row holder from the header view, and clears them again
 * on unbind. The fields are a name-and-label text, the building number text, a selection tip text
 * and the container around the user info. The adapter hides the last two for one user type. As in
 * the other bindings, a second unbind throws.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class BuildingNoManagementAdapter$BuidingNoManagementHeaderViewHolder_ViewBinding implements Unbinder {
  private BuildingNoManagementAdapter.BuidingNoManagementHeaderViewHolder target;

  public BuildingNoManagementAdapter$BuidingNoManagementHeaderViewHolder_ViewBinding(
      BuildingNoManagementAdapter.BuidingNoManagementHeaderViewHolder target, View source) {
    this.target = target;

    target.usernameAndTips = Utils.findRequiredViewAsType(source, R.id.username_and_tips, "field 'usernameAndTips'", TextView.class);
    target.buildingno = Utils.findRequiredViewAsType(source, R.id.buildingno, "field 'buildingno'", TextView.class);
    target.buildingnoSelectTips = Utils.findRequiredViewAsType(source, R.id.buildingno_select_tips, "field 'buildingnoSelectTips'", TextView.class);
    // Looked up as a LinearLayout, so the view with this id in the header layout must be that type
    // or a subclass, or binding fails.
    target.userInfoContainer = Utils.findRequiredViewAsType(source, R.id.user_info_container, "field 'userInfoContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BuildingNoManagementAdapter.BuidingNoManagementHeaderViewHolder target = this.target;
    // target is nulled on the first unbind, so this guard turns a repeated call into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameAndTips = null;
    target.buildingno = null;
    target.buildingnoSelectTips = null;
    target.userInfoContainer = null;
  }
}
