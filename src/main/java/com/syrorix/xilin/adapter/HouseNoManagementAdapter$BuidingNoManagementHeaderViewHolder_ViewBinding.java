/*
 * Fills the header row holder's four views from the inflated header layout, and clears them again
 * on unbind. The constructor looks up each required view by id, casts it to the stated widget type
 * and stores it on the holder. Unbind drops the stored holder reference before nulling the four
 * fields.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class HouseNoManagementAdapter$BuidingNoManagementHeaderViewHolder_ViewBinding implements Unbinder {
  private HouseNoManagementAdapter.BuidingNoManagementHeaderViewHolder target;

  public HouseNoManagementAdapter$BuidingNoManagementHeaderViewHolder_ViewBinding(
      HouseNoManagementAdapter.BuidingNoManagementHeaderViewHolder target, View source) {
    this.target = target;

    target.usernameAndTips = Utils.findRequiredViewAsType(source, R.id.username_and_tips, "field 'usernameAndTips'", TextView.class);
    target.buildingno = Utils.findRequiredViewAsType(source, R.id.buildingno, "field 'buildingno'", TextView.class);
    target.buildingnoSelectTips = Utils.findRequiredViewAsType(source, R.id.buildingno_select_tips, "field 'buildingnoSelectTips'", TextView.class);
    target.userInfoContainer = Utils.findRequiredViewAsType(source, R.id.user_info_container, "field 'userInfoContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HouseNoManagementAdapter.BuidingNoManagementHeaderViewHolder target = this.target;
    // Reached on any second unbind, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameAndTips = null;
    target.buildingno = null;
    target.buildingnoSelectTips = null;
    target.userInfoContainer = null;
  }
}
