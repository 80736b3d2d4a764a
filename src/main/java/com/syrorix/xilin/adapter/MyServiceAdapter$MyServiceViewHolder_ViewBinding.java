/*
 * Binds and releases the single title text view of a MyServiceAdapter.MyServiceViewHolder. The
 * constructor looks the view up in the row and stores it on the holder, and unbind clears that
 * reference again.
 */
package com.syrorix.xilin.adapter;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class MyServiceAdapter$MyServiceViewHolder_ViewBinding implements Unbinder {
  private MyServiceAdapter.MyServiceViewHolder target;

  public MyServiceAdapter$MyServiceViewHolder_ViewBinding(MyServiceAdapter.MyServiceViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyServiceAdapter.MyServiceViewHolder target = this.target;
    // Because target is set to null here, a second unbind call finds nothing and throws, so each
    // binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
