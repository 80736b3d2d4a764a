/*
 * Butter Knife binder for YeweihuiKaiqiConfirmActivity: the constructor looks up the title bar and
 * the report list by ID and stores them in the activity, throwing if either is missing or has
 * another type, and unbind clears both fields once, throwing on a second call.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class YeweihuiKaiqiConfirmActivity_ViewBinding implements Unbinder {
  private YeweihuiKaiqiConfirmActivity target;

  public YeweihuiKaiqiConfirmActivity_ViewBinding(YeweihuiKaiqiConfirmActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.recommandList = Utils.findRequiredViewAsType(source, R.id.recommand_list, "field 'recommandList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    YeweihuiKaiqiConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recommandList = null;
  }
}
