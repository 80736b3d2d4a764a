/*
 * Binds ToupiaoListActivity's title, list and empty-image fields to the views with those ids under
 * source, failing if any is missing or of the wrong type; unbind nulls them again.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ToupiaoListActivity_ViewBinding implements Unbinder {
  private ToupiaoListActivity target;

  public ToupiaoListActivity_ViewBinding(ToupiaoListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.recommandList = Utils.findRequiredViewAsType(source, R.id.recommand_list, "field 'recommandList'", XRecyclerView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ToupiaoListActivity target = this.target;
    // target is cleared just below, so a second unbind throws here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recommandList = null;
    target.emptyImage = null;
  }

}
