/*
 * Binds the car image, name and species views of OthersCarListAdapter's PetListViewHolder by id
 * from the row layout, and clears all three on unbind.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class OthersCarListAdapter$PetListViewHolder_ViewBinding implements Unbinder {
  private OthersCarListAdapter.PetListViewHolder target;

  public OthersCarListAdapter$PetListViewHolder_ViewBinding(OthersCarListAdapter.PetListViewHolder target,
      View source) {
    this.target = target;

    // headerImg is checked as ImageView, so the layout must use that class or a subclass at this
    // id.
    target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", ImageView.class);
    target.petName = Utils.findRequiredViewAsType(source, R.id.pet_name, "field 'petName'", TextView.class);
    target.petSpecies = Utils.findRequiredViewAsType(source, R.id.pet_species, "field 'petSpecies'", TextView.class);
  }

  @Override
  public void unbind() {
    OthersCarListAdapter.PetListViewHolder target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerImg = null;
    target.petName = null;
    target.petSpecies = null;
  }
}
