/*
 * Finds the group_name text view in a city group-header row and stores it in the holder, then
 * clears it on unbind; a missing or wrongly typed view raises an error labelled with the quoted
 * field name.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class CitySelectAdapter$CityHeaderViewHolder_ViewBinding implements Unbinder {
  private CitySelectAdapter.CityHeaderViewHolder target;

  public CitySelectAdapter$CityHeaderViewHolder_ViewBinding(CitySelectAdapter.CityHeaderViewHolder target,
      View source) {
    this.target = target;

    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
  }

  @Override
  public void unbind() {
    CitySelectAdapter.CityHeaderViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupName = null;
  }
}
