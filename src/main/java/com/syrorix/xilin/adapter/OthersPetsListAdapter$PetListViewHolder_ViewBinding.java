/*
 * Binds the three views of a pet row to OthersPetsListAdapter.PetListViewHolder by looking each
 * one up by id in the inflated row, and unbind releases them. The constructor fills the holder's
 * fields once. unbind nulls them and drops the target, so a second call throws.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class OthersPetsListAdapter$PetListViewHolder_ViewBinding implements Unbinder {
  private OthersPetsListAdapter.PetListViewHolder target;

  public OthersPetsListAdapter$PetListViewHolder_ViewBinding(
      OthersPetsListAdapter.PetListViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row layout lacks the id or holds a view of
    // another type there.
    target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", ImageView.class);
    target.petName = Utils.findRequiredViewAsType(source, R.id.pet_name, "field 'petName'", TextView.class);
    target.petSpecies = Utils.findRequiredViewAsType(source, R.id.pet_species, "field 'petSpecies'", TextView.class);
  }

  @Override
  public void unbind() {
    OthersPetsListAdapter.PetListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerImg = null;
    target.petName = null;
    target.petSpecies = null;
  }
}
