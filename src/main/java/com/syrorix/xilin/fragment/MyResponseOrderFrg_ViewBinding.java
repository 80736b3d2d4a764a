/*
 * ButterKnife binder that finds fuwu_category_viewpager as an NFViewPager and stores it in the
 * fragment; unbind nulls that field and the target, so calling it twice throws
 * IllegalStateException.
 */
package com.syrorix.xilin.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.NFViewPager;

public class MyResponseOrderFrg_ViewBinding implements Unbinder {
  private MyResponseOrderFrg target;

  public MyResponseOrderFrg_ViewBinding(MyResponseOrderFrg target, View source) {
    this.target = target;

    target.fuwuCategoryViewpager = Utils.findRequiredViewAsType(source, R.id.fuwu_category_viewpager, "field 'fuwuCategoryViewpager'", NFViewPager.class);
  }

  @Override
  public void unbind() {
    MyResponseOrderFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fuwuCategoryViewpager = null;
  }
}
