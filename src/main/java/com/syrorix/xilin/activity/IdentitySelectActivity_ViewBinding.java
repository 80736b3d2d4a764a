/*
 * Connects IdentitySelectActivity's title, courtList and refreshLayout fields to the views with
 * matching ids in the source view, and clears them again on unbind. Utils.findRequiredViewAsType
 * throws if an id is missing or its view has the wrong type, so the layout must provide all three.
 */
package com.syrorix.xilin.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFRefreshLayout;

public class IdentitySelectActivity_ViewBinding implements Unbinder {
  private IdentitySelectActivity target;

  public IdentitySelectActivity_ViewBinding(IdentitySelectActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.courtList = Utils.findRequiredViewAsType(source, R.id.court_list, "field 'courtList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", NFRefreshLayout.class);
  }

  @Override
  public void unbind() {
    IdentitySelectActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.courtList = null;
    target.refreshLayout = null;
  }
}
