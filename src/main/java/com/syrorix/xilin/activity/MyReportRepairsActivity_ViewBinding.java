/*
 * Looks up the CustTitle view for MyReportRepairsActivity's title field in the given root view
 * when constructed, and nulls it on unbind; a second unbind throws because the target reference is
 * cleared the first time.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class MyReportRepairsActivity_ViewBinding implements Unbinder {
  private MyReportRepairsActivity target;

  public MyReportRepairsActivity_ViewBinding(MyReportRepairsActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
  }

  @Override
  public void unbind() {
    MyReportRepairsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
