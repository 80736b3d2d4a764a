/*
 * Binds the name and species TextViews of OpenedCarListAdapter's PetListViewHolder by id from the
 * row layout, and clears both on unbind.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class OpenedCarListAdapter$PetListViewHolder_ViewBinding implements Unbinder {
  private OpenedCarListAdapter.PetListViewHolder target;

  public OpenedCarListAdapter$PetListViewHolder_ViewBinding(OpenedCarListAdapter.PetListViewHolder target,
      View source) {
    this.target = target;

    target.petName = Utils.findRequiredViewAsType(source, R.id.pet_name, "field 'petName'", TextView.class);
    target.petSpecies = Utils.findRequiredViewAsType(source, R.id.pet_species, "field 'petSpecies'", TextView.class);
  }

  @Override
  public void unbind() {
    OpenedCarListAdapter.PetListViewHolder target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.petName = null;
    target.petSpecies = null;
  }
}
