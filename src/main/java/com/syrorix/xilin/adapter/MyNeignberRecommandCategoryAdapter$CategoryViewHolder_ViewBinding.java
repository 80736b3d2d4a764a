/*
 * Binds the single title text view of a top-level category row to its holder and clears it on
 * unbind.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class MyNeignberRecommandCategoryAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private MyNeignberRecommandCategoryAdapter.CategoryViewHolder target;

  public MyNeignberRecommandCategoryAdapter$CategoryViewHolder_ViewBinding(MyNeignberRecommandCategoryAdapter.CategoryViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    MyNeignberRecommandCategoryAdapter.CategoryViewHolder target = this.target;
    // Guards against a second unbind; after the first, target is null and this throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
