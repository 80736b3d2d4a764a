/*
 * Binds RealNameConfirmSuccessfullActivity's title, name and number fields to views found by id,
 * throwing if any is missing or has another type. unbind() clears them and may be called only
 * once; a second call throws IllegalStateException.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class RealNameConfirmSuccessfullActivity_ViewBinding implements Unbinder {
  private RealNameConfirmSuccessfullActivity target;

  public RealNameConfirmSuccessfullActivity_ViewBinding(RealNameConfirmSuccessfullActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.idNumber = Utils.findRequiredViewAsType(source, R.id.id_number, "field 'idNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    RealNameConfirmSuccessfullActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.name = null;
    target.idNumber = null;
  }
}
