/*
 * Binds the fragment's list and refresh layout fields to the views with those ids in the given
 * root, and fails at once with the field name if either view is missing or of the wrong type.
 * unbind nulls both fields and drops the fragment; a second unbind throws IllegalStateException.
 */
package com.syrorix.xilin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.NFRefreshLayout;

public class LinliFuwuNewFrg_ViewBinding implements Unbinder {
  private LinliFuwuNewFrg target;

  public LinliFuwuNewFrg_ViewBinding(LinliFuwuNewFrg target, View source) {
    this.target = target;

    target.linliFuwuList = Utils.findRequiredViewAsType(source, R.id.linli_fuwu_list, "field 'linliFuwuList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", NFRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LinliFuwuNewFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linliFuwuList = null;
    target.refreshLayout = null;
  }

}
