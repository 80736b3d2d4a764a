/*
 * Fills title and petsList on PetsListActivity from the source view by id and expected type;
 * unbind clears both and throws if the bindings are already cleared.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class PetsListActivity_ViewBinding implements Unbinder {
  private PetsListActivity target;

  public PetsListActivity_ViewBinding(PetsListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    // The pets_list view must be an XRecyclerView, or this lookup fails.
    target.petsList = Utils.findRequiredViewAsType(source, R.id.pets_list, "field 'petsList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    PetsListActivity target = this.target;
    // A repeated unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.petsList = null;
  }
}
