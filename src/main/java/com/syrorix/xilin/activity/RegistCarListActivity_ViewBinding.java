/*
 * Attaches this screen's views by ID: the constructor looks up the title bar and vehicle list
 * under source and assigns them into the activity's fields, and unbind nulls those fields again.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class RegistCarListActivity_ViewBinding implements Unbinder {
  private RegistCarListActivity target;

  public RegistCarListActivity_ViewBinding(RegistCarListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.carsList = Utils.findRequiredViewAsType(source, R.id.cars_list, "field 'carsList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    RegistCarListActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.carsList = null;
  }
}
