/*
 * Binds the activity's title, building grid and swipe container by view id when constructed, and
 * clears those fields again in unbind. findRequiredViewAsType fails if a view is missing or has a
 * different type.
 */
package com.syrorix.xilin.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class BuildingNoManagementActivity_ViewBinding implements Unbinder {
  private BuildingNoManagementActivity target;

  public BuildingNoManagementActivity_ViewBinding(BuildingNoManagementActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.buildingnoList = Utils.findRequiredViewAsType(source, R.id.buildingno_list, "field 'buildingnoList'", RecyclerView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and cleared first, so the binding keeps no reference to the
    // activity once the view fields are nulled.
    BuildingNoManagementActivity target = this.target;
    this.target = null;

    target.title = null;
    target.buildingnoList = null;
    target.swipeContainer = null;
  }
}
