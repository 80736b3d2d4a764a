/*
 * Fills the title and list fields of YeweihuiMembersConfirmActivity from a source view; no click
 * listeners are attached. unbind nulls both fields and may be called only once.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class YeweihuiMembersConfirmActivity_ViewBinding implements Unbinder {
  private YeweihuiMembersConfirmActivity target;

  public YeweihuiMembersConfirmActivity_ViewBinding(YeweihuiMembersConfirmActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.neighberList = Utils.findRequiredViewAsType(source, R.id.court_list, "field 'neighberList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    YeweihuiMembersConfirmActivity target = this.target;
    // Target is cleared on the first unbind, so a repeated call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.neighberList = null;
  }

}
