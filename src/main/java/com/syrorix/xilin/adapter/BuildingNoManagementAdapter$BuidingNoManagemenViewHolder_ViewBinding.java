/*
 * Fills the two view fields of a plain building row holder, the number text and the delete icon,
 * from the row view. unbind() then drops the holder and nulls both fields, so it may be called
 * only once. Any later call throws an exception.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class BuildingNoManagementAdapter$BuidingNoManagemenViewHolder_ViewBinding implements Unbinder {
  private BuildingNoManagementAdapter.BuidingNoManagemenViewHolder target;

  public BuildingNoManagementAdapter$BuidingNoManagemenViewHolder_ViewBinding(
      BuildingNoManagementAdapter.BuidingNoManagemenViewHolder target, View source) {
    this.target = target;

    target.buildingno = Utils.findRequiredViewAsType(source, R.id.buildingno, "field 'buildingno'", TextView.class);
    // The delete icon is looked up as an ImageView. The adapter toggles its visibility by select
    // mode and always gives it a click listener.
    target.delBuildingno = Utils.findRequiredViewAsType(source, R.id.del_buildingno, "field 'delBuildingno'", ImageView.class);
  }

  @Override
  public void unbind() {
    BuildingNoManagementAdapter.BuidingNoManagemenViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buildingno = null;
    target.delBuildingno = null;
  }
}
