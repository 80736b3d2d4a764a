/*
 * Looks up the pager by its id in the given root and stores it in the fragment's field, failing
 * with the field name if the view is missing or not an NFStableWidthViewPager. unbind nulls the
 * field, and calling it twice throws IllegalStateException.
 */
package com.syrorix.xilin.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.NFStableWidthViewPager;

public class LinliQiuzhuFrg_ViewBinding implements Unbinder {
  private LinliQiuzhuFrg target;

  public LinliQiuzhuFrg_ViewBinding(LinliQiuzhuFrg target, View source) {
    this.target = target;

    target.qiuzhuCategoryViewpager = Utils.findRequiredViewAsType(source, R.id.qiuzhu_category_viewpager, "field 'qiuzhuCategoryViewpager'", NFStableWidthViewPager.class);
  }

  @Override
  public void unbind() {
    LinliQiuzhuFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qiuzhuCategoryViewpager = null;
  }

}
