/*
 * Fills the footer row holder's add-building text and its no-building tip text from the footer
 * view, and clears both on unbind. The adapter wires the first to its click listener and hides the
 * second for one user type. A repeated unbind throws.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class BuildingNoManagementAdapter$BuidingNoManagementfooterViewHolder_ViewBinding implements Unbinder {
  private BuildingNoManagementAdapter.BuidingNoManagementfooterViewHolder target;

  public BuildingNoManagementAdapter$BuidingNoManagementfooterViewHolder_ViewBinding(
      BuildingNoManagementAdapter.BuidingNoManagementfooterViewHolder target, View source) {
    this.target = target;

    target.addNewBuildingno = Utils.findRequiredViewAsType(source, R.id.add_new_buildingno, "field 'addNewBuildingno'", TextView.class);
    // This tip is the footer view whose visibility the adapter switches on userType.
    target.haveNoBuildingnoTips = Utils.findRequiredViewAsType(source, R.id.have_no_buildingno_tips, "field 'haveNoBuildingnoTips'", TextView.class);
  }

  @Override
  public void unbind() {
    BuildingNoManagementAdapter.BuidingNoManagementfooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addNewBuildingno = null;
    target.haveNoBuildingnoTips = null;
  }
}
