/*
 * Binds EnjoyServiceActivity's two required views, a CustTitle and an XRecyclerView, into its
 * fields when constructed, and unbind() later clears both. Construction must come first, because
 * unbind() reads the stored target.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class EnjoyServiceActivity_ViewBinding implements Unbinder {
  private EnjoyServiceActivity target;

  public EnjoyServiceActivity_ViewBinding(EnjoyServiceActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.myServiceProviderList = Utils.findRequiredViewAsType(source, R.id.my_service_provider_list, "field 'myServiceProviderList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    EnjoyServiceActivity target = this.target;
    // Clearing target before the fields are nulled means a second unbind() call fails here instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.myServiceProviderList = null;
  }
}
