/*
 * Binds the list activity's title and XRecyclerView fields from source. With no click wiring,
 * unbind only nulls those two fields, and it throws if called a second time.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class YeweihuiNotificationListActivity_ViewBinding implements Unbinder {
  private YeweihuiNotificationListActivity target;

  public YeweihuiNotificationListActivity_ViewBinding(YeweihuiNotificationListActivity target,
      View source) {
    // Kept so unbind can null the same fields; a null target later marks that unbinding already
    // happened.
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.neighberList = Utils.findRequiredViewAsType(source, R.id.court_list, "field 'neighberList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    YeweihuiNotificationListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.neighberList = null;
  }

}
