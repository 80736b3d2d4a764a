/*
 * Binds the title and the vehicle list of an OpenedCarListActivity to its fields by id, throwing
 * if either view is absent or of another type. unbind nulls both fields and its own target
 * reference, so a repeated call throws.
 */
package com.syrorix.xilin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class OpenedCarListActivity_ViewBinding implements Unbinder {
  private OpenedCarListActivity target;

  @UiThread
  public OpenedCarListActivity_ViewBinding(OpenedCarListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.carsList = Utils.findRequiredViewAsType(source, R.id.cars_list, "field 'carsList'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenedCarListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.carsList = null;
  }
}
