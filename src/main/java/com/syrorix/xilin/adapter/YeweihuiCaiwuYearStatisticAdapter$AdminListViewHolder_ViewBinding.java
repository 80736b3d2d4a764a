/*
 * Binds the nineteen TextView fields of YeweihuiCaiwuYearStatisticAdapter.AdminListViewHolder to
 * the views with matching ids under a row. The fields fall into three groups: the overall title
 * and totals, the yezhu fields and the wuye fields, each group with its own title and values.
 * ButterKnife.bind in the holder constructor runs the constructor below, and unbind reverses it
 * once.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class YeweihuiCaiwuYearStatisticAdapter$AdminListViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as cleared.
   */
  private YeweihuiCaiwuYearStatisticAdapter.AdminListViewHolder target;

  public YeweihuiCaiwuYearStatisticAdapter$AdminListViewHolder_ViewBinding(YeweihuiCaiwuYearStatisticAdapter.AdminListViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or names a view that is not a TextView, so a layout
    // lacking any of the nineteen ids fails as soon as the holder is created.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.totalIncome = Utils.findRequiredViewAsType(source, R.id.total_income, "field 'totalIncome'", TextView.class);
    target.totalTax = Utils.findRequiredViewAsType(source, R.id.total_tax, "field 'totalTax'", TextView.class);
    target.totalPayment = Utils.findRequiredViewAsType(source, R.id.total_payment, "field 'totalPayment'", TextView.class);
    target.totalBalance = Utils.findRequiredViewAsType(source, R.id.total_balance, "field 'totalBalance'", TextView.class);
    // The yezhu group consists of a title plus three value views, each paired with a tips view.
    target.yezhutitle = Utils.findRequiredViewAsType(source, R.id.yezhutitle, "field 'yezhutitle'", TextView.class);
    target.yezhuincomeTips = Utils.findRequiredViewAsType(source, R.id.yezhuincome_tips, "field 'yezhuincomeTips'", TextView.class);
    target.yezhuincome = Utils.findRequiredViewAsType(source, R.id.yezhuincome, "field 'yezhuincome'", TextView.class);
    target.yezhuzhichuTips = Utils.findRequiredViewAsType(source, R.id.yezhuzhichu_tips, "field 'yezhuzhichuTips'", TextView.class);
    target.yezhuzhichu = Utils.findRequiredViewAsType(source, R.id.yezhuzhichu, "field 'yezhuzhichu'", TextView.class);
    target.yezhujieyuTips = Utils.findRequiredViewAsType(source, R.id.yezhujieyu_tips, "field 'yezhujieyuTips'", TextView.class);
    target.yezhujieyu = Utils.findRequiredViewAsType(source, R.id.yezhujieyu, "field 'yezhujieyu'", TextView.class);
    // The wuye group follows, with the same arrangement of title, value and tips fields as the
    // yezhu group.
    target.wuyetitle = Utils.findRequiredViewAsType(source, R.id.wuyetitle, "field 'wuyetitle'", TextView.class);
    target.wuyeincomeTips = Utils.findRequiredViewAsType(source, R.id.wuyeincome_tips, "field 'wuyeincomeTips'", TextView.class);
    target.wuyeincome = Utils.findRequiredViewAsType(source, R.id.wuyeincome, "field 'wuyeincome'", TextView.class);
    target.wuyezhichuTips = Utils.findRequiredViewAsType(source, R.id.wuyezhichu_tips, "field 'wuyezhichuTips'", TextView.class);
    target.wuyezhichu = Utils.findRequiredViewAsType(source, R.id.wuyezhichu, "field 'wuyezhichu'", TextView.class);
    target.wuyejieyuTips = Utils.findRequiredViewAsType(source, R.id.wuyejieyu_tips, "field 'wuyejieyuTips'", TextView.class);
    target.wuyejieyu = Utils.findRequiredViewAsType(source, R.id.wuyejieyu, "field 'wuyejieyu'", TextView.class);
  }


  @Override
  public void unbind() {
    YeweihuiCaiwuYearStatisticAdapter.AdminListViewHolder target = this.target;
    // A second unbind throws IllegalStateException instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views once it is unbound.
    target.title = null;
    target.totalIncome = null;
    target.totalTax = null;
    target.totalPayment = null;
    target.totalBalance = null;
    target.yezhutitle = null;
    target.yezhuincomeTips = null;
    target.yezhuincome = null;
    target.yezhuzhichuTips = null;
    target.yezhuzhichu = null;
    target.yezhujieyuTips = null;
    target.yezhujieyu = null;
    target.wuyetitle = null;
    target.wuyeincomeTips = null;
    target.wuyeincome = null;
    target.wuyezhichuTips = null;
    target.wuyezhichu = null;
    target.wuyejieyuTips = null;
    target.wuyejieyu = null;
  }
}
