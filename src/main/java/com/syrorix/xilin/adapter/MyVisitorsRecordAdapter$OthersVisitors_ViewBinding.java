/*
 * Binds and clears the state, name and time text views of a MyVisitorsRecordAdapter.OthersVisitors
 * holder. The constructor looks up all three by id, and unbind sets them back to null.
 */
package com.syrorix.xilin.adapter;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class MyVisitorsRecordAdapter$OthersVisitors_ViewBinding implements Unbinder {
  private MyVisitorsRecordAdapter.OthersVisitors target;

  public MyVisitorsRecordAdapter$OthersVisitors_ViewBinding(MyVisitorsRecordAdapter.OthersVisitors target,
      View source) {
    this.target = target;

    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVisitorsRecordAdapter.OthersVisitors target = this.target;
    // unbind can run only once; the null target left by the first call makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.state = null;
    target.name = null;
    target.time = null;
  }
}
