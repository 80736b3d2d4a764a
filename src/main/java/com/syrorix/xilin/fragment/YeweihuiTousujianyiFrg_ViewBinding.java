/*
 * Assigns YeweihuiTousujianyiFrg's pager field from the view with id fuwu_category_viewpager,
 * which must be an NFViewPager, and unbind clears it again.
 */
package com.syrorix.xilin.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.NFViewPager;

public class YeweihuiTousujianyiFrg_ViewBinding implements Unbinder {
  private YeweihuiTousujianyiFrg target;

  public YeweihuiTousujianyiFrg_ViewBinding(YeweihuiTousujianyiFrg target, View source) {
    this.target = target;

    target.fuwuCategoryViewpager = Utils.findRequiredViewAsType(source, R.id.fuwu_category_viewpager, "field 'fuwuCategoryViewpager'", NFViewPager.class);
  }

  @Override
  public void unbind() {
    YeweihuiTousujianyiFrg target = this.target;
    // Because target is nulled on the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fuwuCategoryViewpager = null;
  }
}
