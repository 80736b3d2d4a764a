/*
 * Fills WuyeBaoxiuActivity's title field from the source view and clears it again in unbind, which
 * throws if called a second time.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class WuyeBaoxiuActivity_ViewBinding implements Unbinder {
  private WuyeBaoxiuActivity target;

  public WuyeBaoxiuActivity_ViewBinding(WuyeBaoxiuActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
  }

  @Override
  public void unbind() {
    WuyeBaoxiuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
