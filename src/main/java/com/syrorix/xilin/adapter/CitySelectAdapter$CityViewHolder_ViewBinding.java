/*
 * Binds the city_name text view of a city row into its holder by id, and nulls it on unbind; the
 * quoted name only labels the error for a missing or mistyped view.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class CitySelectAdapter$CityViewHolder_ViewBinding implements Unbinder {
  private CitySelectAdapter.CityViewHolder target;

  public CitySelectAdapter$CityViewHolder_ViewBinding(CitySelectAdapter.CityViewHolder target,
      View source) {
    this.target = target;

    target.cityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityName'", TextView.class);
  }

  @Override
  public void unbind() {
    CitySelectAdapter.CityViewHolder target = this.target;
    // Unbinding is allowed once; afterwards target is null and another call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cityName = null;
  }
}
