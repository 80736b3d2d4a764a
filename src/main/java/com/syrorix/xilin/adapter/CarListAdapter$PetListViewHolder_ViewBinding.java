/*
 * Fills the four view fields of a CarListAdapter row holder by looking each one up by id in the
 * row's root view, and clears them again on unbind. The quoted field names only label the error
 * raised when a required view is missing or has another type.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.kyleduo.switchbutton.SwitchButton;

public class CarListAdapter$PetListViewHolder_ViewBinding implements Unbinder {
  private CarListAdapter.PetListViewHolder target;

  public CarListAdapter$PetListViewHolder_ViewBinding(CarListAdapter.PetListViewHolder target,
      View source) {
    this.target = target;

    target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", ImageView.class);
    target.petName = Utils.findRequiredViewAsType(source, R.id.pet_name, "field 'petName'", TextView.class);
    target.petSpecies = Utils.findRequiredViewAsType(source, R.id.pet_species, "field 'petSpecies'", TextView.class);
    target.petOpenSwitch = Utils.findRequiredViewAsType(source, R.id.pet_open_switch, "field 'petOpenSwitch'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    CarListAdapter.PetListViewHolder target = this.target;
    // Unbinding works once: target is set to null before the fields are cleared, so a second call
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerImg = null;
    target.petName = null;
    target.petSpecies = null;
    target.petOpenSwitch = null;
  }
}
