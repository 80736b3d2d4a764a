/*
 * Resolves the title text view and the image view of a subcategory row onto its holder; unbind
 * clears them and the stored holder, so calling it again throws.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class MyNeignberRecommandCategoryAdapter$SubCategoryViewHolder_ViewBinding implements Unbinder {
  private MyNeignberRecommandCategoryAdapter.SubCategoryViewHolder target;

  public MyNeignberRecommandCategoryAdapter$SubCategoryViewHolder_ViewBinding(MyNeignberRecommandCategoryAdapter.SubCategoryViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The title id is the same one the category row binds, so each holder type looks it up only
    // inside its own item view.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyNeignberRecommandCategoryAdapter.SubCategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.img = null;
  }
}
