/*
 * Binds AddCarsActivity's title, plate input and parking-space field and routes clicks on the
 * plate container to its onClick. unbind clears these references and the listener.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.cybertech.input.PlateEditText;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class AddCarsActivity_ViewBinding implements Unbinder {
  private AddCarsActivity target;

  /**
   * Kept so unbind can remove the click listener from the plate container.
   */
  private View view2131296673;

  public AddCarsActivity_ViewBinding(final AddCarsActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", PlateEditText.class);
    target.parkingSpace = Utils.findRequiredViewAsType(source, R.id.parking_space, "field 'parkingSpace'", EditText.class);
    view = Utils.findRequiredView(source, R.id.num_container, "method 'onClick'");
    view2131296673 = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddCarsActivity target = this.target;
    // Calling unbind a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.num = null;
    target.parkingSpace = null;

    view2131296673.setOnClickListener(null);
    view2131296673 = null;
  }
}
