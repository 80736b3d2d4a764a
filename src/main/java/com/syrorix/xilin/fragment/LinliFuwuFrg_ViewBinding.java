/*
 * Binds LinliFuwuFrg's single view field, the category NFViewPager, from the inflated layout.
 * unbind nulls that field and the stored target.
 */
package com.syrorix.xilin.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.NFViewPager;

public class LinliFuwuFrg_ViewBinding implements Unbinder {
  private LinliFuwuFrg target;

  public LinliFuwuFrg_ViewBinding(LinliFuwuFrg target, View source) {
    this.target = target;

    // The lookup throws an exception naming the field if the id is missing or the view is not an
    // NFViewPager.
    target.fuwuCategoryViewpager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fuwu_category_viewpager, "field 'fuwuCategoryViewpager'", NFViewPager.class);
  }

  @Override
  public void unbind() {
    LinliFuwuFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, any further unbind call throws.
    this.target = null;

    target.fuwuCategoryViewpager = null;
  }

}
