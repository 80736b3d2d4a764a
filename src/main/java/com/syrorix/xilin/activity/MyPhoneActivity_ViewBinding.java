/*
 * Binds MyPhoneActivity's five views by id, each required and type-checked, and nulls them again
 * on unbind. No listeners are attached here; the activity sets up its own handlers.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.kyleduo.switchbutton.SwitchButton;

public class MyPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used as the marker that bindings are already gone.
   */
  private MyPhoneActivity target;

  public MyPhoneActivity_ViewBinding(MyPhoneActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.currentPhoneNumTips = Utils.findRequiredViewAsType(source, R.id.current_phone_num_tips, "field 'currentPhoneNumTips'", TextView.class);
    target.currentPhoneNum = Utils.findRequiredViewAsType(source, R.id.current_phone_num, "field 'currentPhoneNum'", TextView.class);
    target.phoneOpen = Utils.findRequiredViewAsType(source, R.id.phone_open, "field 'phoneOpen'", SwitchButton.class);
    target.changePhoneNum = Utils.findRequiredViewAsType(source, R.id.change_phone_num, "field 'changePhoneNum'", TextView.class);
  }

  @Override
  public void unbind() {
    MyPhoneActivity target = this.target;
    // The first unbind nulls target, so a second call throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.currentPhoneNumTips = null;
    target.currentPhoneNum = null;
    target.phoneOpen = null;
    target.changePhoneNum = null;
  }
}
