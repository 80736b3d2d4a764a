/*
 * Attaches the three image views and the two text views of the recommendation header to the
 * holder, using the row view as the search root; unbind nulls all five and the holder reference,
 * and throws if it runs twice.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class MyNeignberRecommandCategoryAdapter$CategoryHeaderViewHolder_ViewBinding implements Unbinder {
  private MyNeignberRecommandCategoryAdapter.CategoryHeaderViewHolder target;

  public MyNeignberRecommandCategoryAdapter$CategoryHeaderViewHolder_ViewBinding(MyNeignberRecommandCategoryAdapter.CategoryHeaderViewHolder target,
      View source) {
    this.target = target;

    // The lookups run in field order, and the first missing or mistyped view throws, which leaves
    // the later fields unset.
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.totalRecommand = Utils.findRequiredViewAsType(source, R.id.total_recommand, "field 'totalRecommand'", TextView.class);
    target.publishRecommand = Utils.findRequiredViewAsType(source, R.id.publish_recommand, "field 'publishRecommand'", TextView.class);
  }

  @Override
  public void unbind() {
    MyNeignberRecommandCategoryAdapter.CategoryHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call is caught by the check above.
    this.target = null;

    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.totalRecommand = null;
    target.publishRecommand = null;
  }
}
