/*
 * Binds UserConfirmFrg's pager field to its layout view and clears it on unbind; a second unbind
 * throws IllegalStateException.
 */
package com.syrorix.xilin.fragment;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.NFStableWidthViewPager;

public class UserConfirmFrg_ViewBinding implements Unbinder {
  private UserConfirmFrg target;

  public UserConfirmFrg_ViewBinding(UserConfirmFrg target, View source) {
    this.target = target;

    // Throws if the layout has no qiuzhu_category_viewpager view or that view is not an
    // NFStableWidthViewPager.
    target.qiuzhuCategoryViewpager = Utils.findRequiredViewAsType(source, R.id.qiuzhu_category_viewpager, "field 'qiuzhuCategoryViewpager'", NFStableWidthViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserConfirmFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qiuzhuCategoryViewpager = null;
  }
}
