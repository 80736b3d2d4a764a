/*
 * Fills the activity's view fields after setContentView. Each view is looked up by id in the
 * source view, checked against its declared type and assigned to the field. unbind later sets
 * every field back to null. The description strings name the field in the exception thrown when a
 * view is missing or has another type.
 */
package com.syrorix.xilin.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class YeweihuiTousuSubCategoryActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null marks that the bindings have been cleared.
   */
  private YeweihuiTousuSubCategoryActivity target;

  public YeweihuiTousuSubCategoryActivity_ViewBinding(YeweihuiTousuSubCategoryActivity target,
      View source) {
    this.target = target;

    // Each lookup throws at bind time if the layout lacks the id or the view is not of the stated
    // class. A layout mismatch therefore fails inside ButterKnife.bind rather than as a later null
    // field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", LinearLayout.class);
    target.outerHeaderContainer = Utils.findRequiredViewAsType(source, R.id.outer_header_container, "field 'outerHeaderContainer'", LinearLayout.class);
    target.headersContainer = Utils.findRequiredViewAsType(source, R.id.headers_container, "field 'headersContainer'", LinearLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PtrClassicFrameLayout.class);
    target.categoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'categoryName'", TextView.class);
    target.categoryDes = Utils.findRequiredViewAsType(source, R.id.category_des, "field 'categoryDes'", TextView.class);
    target.categoryMemberNum = Utils.findRequiredViewAsType(source, R.id.category_member_num, "field 'categoryMemberNum'", TextView.class);
    target.neighberWithSameNum = Utils.findRequiredViewAsType(source, R.id.neighber_with_same_num, "field 'neighberWithSameNum'", TextView.class);
    target.joinGroup = Utils.findRequiredViewAsType(source, R.id.join_group, "field 'joinGroup'", TextView.class);
  }

  @Override
  public void unbind() {
    YeweihuiTousuSubCategoryActivity target = this.target;
    // A second unbind call throws instead of silently nulling the fields of an activity already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This binding attaches no listeners, so clearing the fields is the whole teardown.
    target.title = null;
    target.rlHead = null;
    target.outerHeaderContainer = null;
    target.headersContainer = null;
    target.tabs = null;
    target.viewpager = null;
    target.scrollableLayout = null;
    target.refreshLayout = null;
    target.categoryName = null;
    target.categoryDes = null;
    target.categoryMemberNum = null;
    target.neighberWithSameNum = null;
    target.joinGroup = null;
  }
}
