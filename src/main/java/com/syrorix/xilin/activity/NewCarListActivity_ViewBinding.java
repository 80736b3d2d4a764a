/*
 * Finds the title bar and the vehicle list by id and stores them on a NewCarListActivity. unbind()
 * clears them and throws if it is called again.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NewCarListActivity_ViewBinding implements Unbinder {
  private NewCarListActivity target;

  public NewCarListActivity_ViewBinding(NewCarListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.carsList = Utils.findRequiredViewAsType(source, R.id.cars_list, "field 'carsList'", XRecyclerView.class);
  }

  /**
   * The target is set to null before the fields are cleared, so a second call throws.
   */
  @Override
  public void unbind() {
    NewCarListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.carsList = null;
  }

}
