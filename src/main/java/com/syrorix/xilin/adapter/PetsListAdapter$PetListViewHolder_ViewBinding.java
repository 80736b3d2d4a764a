/*
 * Binds the pet row of PetsListAdapter.PetListViewHolder: photo, name, breed, and the SwitchButton
 * for the pet's public flag, each looked up by id from the row. unbind nulls these four fields and
 * the target, so it can run only once; a second call throws IllegalStateException.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.kyleduo.switchbutton.SwitchButton;

public class PetsListAdapter$PetListViewHolder_ViewBinding implements Unbinder {
  private PetsListAdapter.PetListViewHolder target;

  public PetsListAdapter$PetListViewHolder_ViewBinding(PetsListAdapter.PetListViewHolder target,
      View source) {
    this.target = target;

    target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", ImageView.class);
    target.petName = Utils.findRequiredViewAsType(source, R.id.pet_name, "field 'petName'", TextView.class);
    target.petSpecies = Utils.findRequiredViewAsType(source, R.id.pet_species, "field 'petSpecies'", TextView.class);
    // The switch is a SwitchButton from an external library. The lookup throws if the layout holds
    // another view type at this id.
    target.petOpenSwitch = Utils.findRequiredViewAsType(source, R.id.pet_open_switch, "field 'petOpenSwitch'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    PetsListAdapter.PetListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerImg = null;
    target.petName = null;
    target.petSpecies = null;
    target.petOpenSwitch = null;
  }
}
