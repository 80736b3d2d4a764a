/*
 * Fills the two text fields of a list row holder from the pet_name and pet_species views of its
 * item layout, and nulls them on unbind. A lookup fails if its id is missing or is not a TextView,
 * and a second unbind throws IllegalStateException.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class NewCarListAdapter$PetListViewHolder_ViewBinding implements Unbinder {
  private NewCarListAdapter.PetListViewHolder target;

  public NewCarListAdapter$PetListViewHolder_ViewBinding(
      NewCarListAdapter.PetListViewHolder target, View source) {
    this.target = target;

    target.petName = Utils.findRequiredViewAsType(source, R.id.pet_name, "field 'petName'", TextView.class);
    target.petSpecies = Utils.findRequiredViewAsType(source, R.id.pet_species, "field 'petSpecies'", TextView.class);
  }

  @Override
  public void unbind() {
    NewCarListAdapter.PetListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.petName = null;
    target.petSpecies = null;
  }
}
