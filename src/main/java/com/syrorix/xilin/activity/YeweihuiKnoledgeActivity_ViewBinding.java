/*
 * Connects the activity's title field to the R.id.title view inside source, failing at once if
 * that id is missing or not a CustTitle; unbind clears the target reference first, so a second
 * call throws IllegalStateException instead of clearing fields twice.
 */
package com.syrorix.xilin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class YeweihuiKnoledgeActivity_ViewBinding implements Unbinder {
  private YeweihuiKnoledgeActivity target;

  @UiThread
  public YeweihuiKnoledgeActivity_ViewBinding(YeweihuiKnoledgeActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YeweihuiKnoledgeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
