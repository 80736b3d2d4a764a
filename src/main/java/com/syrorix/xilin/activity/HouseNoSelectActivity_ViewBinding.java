/*
 * Binds the three views of HouseNoSelectActivity. The constructor finds each view by id in the
 * source view, checks its type and stores it in the activity's field. unbind nulls those fields
 * and the stored target.
 */
package com.syrorix.xilin.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class HouseNoSelectActivity_ViewBinding implements Unbinder {
  private HouseNoSelectActivity target;

  public HouseNoSelectActivity_ViewBinding(HouseNoSelectActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.courtList = Utils.findRequiredViewAsType(source, R.id.court_list, "field 'courtList'", RecyclerView.class);
    target.buildingno = Utils.findRequiredViewAsType(source, R.id.buildingno, "field 'buildingno'", EditText.class);
  }

  @Override
  public void unbind() {
    HouseNoSelectActivity target = this.target;
    // A second call to unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.courtList = null;
    target.buildingno = null;
  }
}
