/*
 * Binds PoliceAndPeopleInteractionActivity's title field to the R.id.title view inside the given
 * source. unbind clears that field once, and a second call throws IllegalStateException.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class PoliceAndPeopleInteractionActivity_ViewBinding implements Unbinder {
  private PoliceAndPeopleInteractionActivity target;

  public PoliceAndPeopleInteractionActivity_ViewBinding(PoliceAndPeopleInteractionActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a CustTitle.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
  }

  @Override
  public void unbind() {
    PoliceAndPeopleInteractionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
