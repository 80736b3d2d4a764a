/*
 * Binds the three views of HouseNoManagementActivity. The constructor looks up each view by id in
 * the source view, checks its type and stores it in the activity's field. unbind clears those
 * fields and the stored target.
 */
package com.syrorix.xilin.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class HouseNoManagementActivity_ViewBinding implements Unbinder {
  private HouseNoManagementActivity target;

  public HouseNoManagementActivity_ViewBinding(HouseNoManagementActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.buildingnoList = Utils.findRequiredViewAsType(source, R.id.buildingno_list, "field 'buildingnoList'", RecyclerView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HouseNoManagementActivity target = this.target;
    // A second call to unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.buildingnoList = null;
    target.swipeContainer = null;
  }
}
