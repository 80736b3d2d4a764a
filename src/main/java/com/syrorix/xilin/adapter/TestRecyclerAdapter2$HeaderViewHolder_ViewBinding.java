/*
 * Binds the header holder's recycler field to the RecyclerView with id recycler inside the row's
 * root view, and clears that field on unbind. The lookup throws if that view is missing or is not
 * a RecyclerView.
 */
package com.syrorix.xilin.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class TestRecyclerAdapter2$HeaderViewHolder_ViewBinding implements Unbinder {
  private TestRecyclerAdapter2.HeaderViewHolder target;

  public TestRecyclerAdapter2$HeaderViewHolder_ViewBinding(TestRecyclerAdapter2.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TestRecyclerAdapter2.HeaderViewHolder target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
