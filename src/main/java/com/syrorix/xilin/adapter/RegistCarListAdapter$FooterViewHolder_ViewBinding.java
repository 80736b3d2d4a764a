/*
 * Links the footer holder's two text buttons to their views by id with class checks. unbind clears
 * both fields and the holder reference, so it can run only once.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class RegistCarListAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private RegistCarListAdapter.FooterViewHolder target;

  public RegistCarListAdapter$FooterViewHolder_ViewBinding(RegistCarListAdapter.FooterViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view's class differs.
    target.addCar = Utils.findRequiredViewAsType(source, R.id.add_car, "field 'addCar'", TextView.class);
    target.completeRegist = Utils.findRequiredViewAsType(source, R.id.complete_regist, "field 'completeRegist'", TextView.class);
  }

  @Override
  public void unbind() {
    RegistCarListAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addCar = null;
    target.completeRegist = null;
  }
}
