/*
 * Binds LinliFuwuListFrg's RecyclerView and its NFRefreshLayout from the inflated layout. unbind
 * releases both fields and the stored target.
 */
package com.syrorix.xilin.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.NFRefreshLayout;

public class LinliFuwuListFrg_ViewBinding implements Unbinder {
  private LinliFuwuListFrg target;

  public LinliFuwuListFrg_ViewBinding(LinliFuwuListFrg target, View source) {
    this.target = target;

    // Both lookups are required, so a missing id or a wrong view class throws during binding,
    // naming the field.
    target.linliFuwuList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linli_fuwu_list, "field 'linliFuwuList'", RecyclerView.class);
    target.refreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", NFRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LinliFuwuListFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the guard above and throws.
    this.target = null;

    target.linliFuwuList = null;
    target.refreshLayout = null;
  }

}
