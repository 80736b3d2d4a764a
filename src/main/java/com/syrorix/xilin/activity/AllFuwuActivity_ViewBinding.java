/*
 * Binds AllFuwuActivity's title field to R.id.title and clears it in unbind, which throws if
 * called again after the first time.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class AllFuwuActivity_ViewBinding implements Unbinder {
  private AllFuwuActivity target;

  public AllFuwuActivity_ViewBinding(AllFuwuActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
  }

  @Override
  public void unbind() {
    AllFuwuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }

}
