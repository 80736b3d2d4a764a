/*
 * Links a RegistCarListAdapter car row holder to its two text views and clear icon by id, with
 * class checks. unbind nulls those three fields and the holder reference, and a repeat unbind
 * throws.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class RegistCarListAdapter$CarListViewHolder_ViewBinding implements Unbinder {
  private RegistCarListAdapter.CarListViewHolder target;

  public RegistCarListAdapter$CarListViewHolder_ViewBinding(RegistCarListAdapter.CarListViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if a view is missing or of the wrong class.
    target.petName = Utils.findRequiredViewAsType(source, R.id.pet_name, "field 'petName'", TextView.class);
    target.petSpecies = Utils.findRequiredViewAsType(source, R.id.pet_species, "field 'petSpecies'", TextView.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", ImageView.class);
  }

  @Override
  public void unbind() {
    RegistCarListAdapter.CarListViewHolder target = this.target;
    // After the first unbind target is null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.petName = null;
    target.petSpecies = null;
    target.clear = null;
  }
}
