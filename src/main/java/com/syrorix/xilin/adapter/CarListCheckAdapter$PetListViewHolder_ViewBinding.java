/*
 * Fills the photo, name, species and check-image fields of a CarListCheckAdapter row holder by id
 * lookup in the row's root view, and nulls them on unbind. Each quoted field name is only used in
 * the error raised when a view is missing or has the wrong type.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class CarListCheckAdapter$PetListViewHolder_ViewBinding implements Unbinder {
  private CarListCheckAdapter.PetListViewHolder target;

  public CarListCheckAdapter$PetListViewHolder_ViewBinding(CarListCheckAdapter.PetListViewHolder target,
      View source) {
    this.target = target;

    target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", ImageView.class);
    target.petName = Utils.findRequiredViewAsType(source, R.id.pet_name, "field 'petName'", TextView.class);
    target.petSpecies = Utils.findRequiredViewAsType(source, R.id.pet_species, "field 'petSpecies'", TextView.class);
    target.checkImg = Utils.findRequiredViewAsType(source, R.id.check_img, "field 'checkImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    CarListCheckAdapter.PetListViewHolder target = this.target;
    // Unbinding works once: target is cleared first, so a repeated call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerImg = null;
    target.petName = null;
    target.petSpecies = null;
    target.checkImg = null;
  }
}
