/*
 * Binds the activity's title, result list and search field by view id when constructed, and nulls
 * them in unbind. findRequiredViewAsType fails if any view is missing or has a different type.
 */
package com.syrorix.xilin.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class BuildingNoSelectActivity_ViewBinding implements Unbinder {
  private BuildingNoSelectActivity target;

  public BuildingNoSelectActivity_ViewBinding(BuildingNoSelectActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.courtList = Utils.findRequiredViewAsType(source, R.id.court_list, "field 'courtList'", RecyclerView.class);
    target.buildingno = Utils.findRequiredViewAsType(source, R.id.buildingno, "field 'buildingno'", EditText.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before its fields, so this binding holds no activity reference
    // afterwards.
    BuildingNoSelectActivity target = this.target;
    this.target = null;

    target.title = null;
    target.courtList = null;
    target.buildingno = null;
  }
}
