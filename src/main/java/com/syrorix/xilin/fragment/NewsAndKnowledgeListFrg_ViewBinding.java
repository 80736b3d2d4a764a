/*
 * Binds the article list and the refresh layout of a NewsAndKnowledgeListFrg, and nulls them on
 * unbind. A missing or wrongly typed view makes the constructor throw.
 */
package com.syrorix.xilin.fragment;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.NFRefreshLayout;

public class NewsAndKnowledgeListFrg_ViewBinding implements Unbinder {
  private NewsAndKnowledgeListFrg target;

  public NewsAndKnowledgeListFrg_ViewBinding(NewsAndKnowledgeListFrg target, View source) {
    this.target = target;

    // The quoted field name appears in the exception if the lookup fails.
    target.linliFuwuList = Utils.findRequiredViewAsType(source, R.id.linli_fuwu_list, "field 'linliFuwuList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", NFRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAndKnowledgeListFrg target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linliFuwuList = null;
    target.refreshLayout = null;
  }
}
