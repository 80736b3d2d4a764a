/*
 * ButterKnife binder for the finance-detail activity: it assigns the title and list fields from
 * the root view and clears them again on unbind.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class YeweihuiCaiwuDetialActivity_ViewBinding implements Unbinder {
  private YeweihuiCaiwuDetialActivity target;

  /**
   * findRequiredViewAsType throws if an id is missing from the layout or has the wrong view type.
   */
  public YeweihuiCaiwuDetialActivity_ViewBinding(YeweihuiCaiwuDetialActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.neighberList = Utils.findRequiredViewAsType(source, R.id.court_list, "field 'neighberList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    YeweihuiCaiwuDetialActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.neighberList = null;
  }
}
