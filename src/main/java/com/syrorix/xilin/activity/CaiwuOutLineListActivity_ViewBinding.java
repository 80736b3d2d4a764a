/*
 * Links the two @BindView fields of CaiwuOutLineListActivity to views found under a source view,
 * and nulls them again on unbind.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Binds the title and list by view ID. unbind() releases them.
 */
public class CaiwuOutLineListActivity_ViewBinding implements Unbinder {
  private CaiwuOutLineListActivity target;

  public CaiwuOutLineListActivity_ViewBinding(CaiwuOutLineListActivity target, View source) {
    this.target = target;

    // A missing ID or a view of the wrong type fails here with a message that names the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.neighberList = Utils.findRequiredViewAsType(source, R.id.court_list, "field 'neighberList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    CaiwuOutLineListActivity target = this.target;
    // A second unbind() call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call fails at the check above.
    this.target = null;

    // Drops the activity's references to the views.
    target.title = null;
    target.neighberList = null;
  }
}
