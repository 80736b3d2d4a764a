/*
 * Assigns the building number text view of a building row holder from the row view, and later
 * clears it. The holder is kept in a field only so that unbind() can null that view field. Because
 * unbind() also nulls the holder reference, a repeated call fails with an exception.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class BuildingNoListAdapter$BuilddingNoViewHolder_ViewBinding implements Unbinder {
  private BuildingNoListAdapter.BuilddingNoViewHolder target;

  public BuildingNoListAdapter$BuilddingNoViewHolder_ViewBinding(
      BuildingNoListAdapter.BuilddingNoViewHolder target, View source) {
    this.target = target;

    target.buildingNo = Utils.findRequiredViewAsType(source, R.id.building_no, "field 'buildingNo'", TextView.class);
  }

  @Override
  public void unbind() {
    BuildingNoListAdapter.BuilddingNoViewHolder target = this.target;
    // The check relies on the line below having cleared target, which makes a second unbind fail
    // loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buildingNo = null;
  }
}
