/*
 * Binds a HotCategoryViewHolder to the RecyclerView in its layout; the adapter gives that list a
 * new layout manager and adapter on each bind, and unbind clears the reference.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class HomeMessageNewAdapter$HotCategoryViewHolder_ViewBinding implements Unbinder {
  private HomeMessageNewAdapter.HotCategoryViewHolder target;

  public HomeMessageNewAdapter$HotCategoryViewHolder_ViewBinding(HomeMessageNewAdapter.HotCategoryViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException, naming this field, if the id is missing or its view is not a
    // RecyclerView.
    target.hotDiscusstion = Utils.findRequiredViewAsType(source, R.id.hot_discusstion, "field 'hotDiscusstion'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeMessageNewAdapter.HotCategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotDiscusstion = null;
  }
}
