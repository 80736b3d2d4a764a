/*
 * Connects ReasonInputActivity's two view fields to the inflated layout and clears them again on
 * unbind.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class ReasonInputActivity_ViewBinding implements Unbinder {
  private ReasonInputActivity target;

  /**
   * Each lookup finds the view by id under source and casts it to the field's type; the quoted
   * field name labels the error if the view is missing or of another type.
   */
  public ReasonInputActivity_ViewBinding(ReasonInputActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.tipsInput = Utils.findRequiredViewAsType(source, R.id.tips_input, "field 'tipsInput'", EditText.class);
  }

  @Override
  public void unbind() {
    ReasonInputActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tipsInput = null;
  }
}
