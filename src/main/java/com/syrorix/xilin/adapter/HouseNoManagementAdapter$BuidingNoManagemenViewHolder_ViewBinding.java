/*
 * Binds a building-number row holder's text view and delete icon. The constructor finds each view
 * by id in the row, checks that it has the required widget type, and stores it on the holder.
 * Unbind nulls both fields again.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class HouseNoManagementAdapter$BuidingNoManagemenViewHolder_ViewBinding implements Unbinder {
  private HouseNoManagementAdapter.BuidingNoManagemenViewHolder target;

  public HouseNoManagementAdapter$BuidingNoManagemenViewHolder_ViewBinding(
      HouseNoManagementAdapter.BuidingNoManagemenViewHolder target, View source) {
    this.target = target;

    target.buildingno = Utils.findRequiredViewAsType(source, R.id.buildingno, "field 'buildingno'", TextView.class);
    target.delBuildingno = Utils.findRequiredViewAsType(source, R.id.del_buildingno, "field 'delBuildingno'", ImageView.class);
  }

  @Override
  public void unbind() {
    HouseNoManagementAdapter.BuidingNoManagemenViewHolder target = this.target;
    // Unbind clears the stored holder first, so a binding can be released only once. Any later
    // call finds it null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buildingno = null;
    target.delBuildingno = null;
  }
}
