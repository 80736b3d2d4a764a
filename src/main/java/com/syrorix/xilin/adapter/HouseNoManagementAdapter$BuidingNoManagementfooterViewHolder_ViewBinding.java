/*
 * Binds the footer row holder's add-new text and no-number tip from its inflated layout, and nulls
 * both again on unbind.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class HouseNoManagementAdapter$BuidingNoManagementfooterViewHolder_ViewBinding implements Unbinder {
  private HouseNoManagementAdapter.BuidingNoManagementfooterViewHolder target;

  public HouseNoManagementAdapter$BuidingNoManagementfooterViewHolder_ViewBinding(
      HouseNoManagementAdapter.BuidingNoManagementfooterViewHolder target, View source) {
    this.target = target;

    // Both lookups are required, so a layout without either id fails here instead of leaving a
    // null field on the holder.
    target.addNewBuildingno = Utils.findRequiredViewAsType(source, R.id.add_new_buildingno, "field 'addNewBuildingno'", TextView.class);
    target.haveNoBuildingnoTips = Utils.findRequiredViewAsType(source, R.id.have_no_buildingno_tips, "field 'haveNoBuildingnoTips'", TextView.class);
  }

  @Override
  public void unbind() {
    HouseNoManagementAdapter.BuidingNoManagementfooterViewHolder target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addNewBuildingno = null;
    target.haveNoBuildingnoTips = null;
  }
}
