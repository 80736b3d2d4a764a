/*
 * Binds RegistCarActivity's title bar, plate field and parking-space field by id, and unbind
 * clears them again.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.cybertech.input.PlateEditText;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class RegistCarActivity_ViewBinding implements Unbinder {
  private RegistCarActivity target;

  public RegistCarActivity_ViewBinding(RegistCarActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", PlateEditText.class);
    target.parkingSpace = Utils.findRequiredViewAsType(source, R.id.parking_space, "field 'parkingSpace'", EditText.class);
  }

  /**
   * Can be called only once, because a second call finds target null and throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    RegistCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.num = null;
    target.parkingSpace = null;
  }
}
