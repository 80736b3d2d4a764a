/*
 * Connects CaiwuIncomeFabuActivity to its layout. The constructor finds each view by id under the
 * given root, checks its type and assigns it to the activity's fields, then routes clicks on the
 * next button to the activity's onClick. unbind reverses this by nulling those fields and
 * detaching the click listener. The cleared target makes a second unbind call fail.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class CaiwuIncomeFabuActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which doubles as the marker that the bindings were already cleared.
   */
  private CaiwuIncomeFabuActivity target;

  /**
   * Kept only so that unbind can remove the click listener installed on it.
   */
  private View nextSepBtnView;

  public CaiwuIncomeFabuActivity_ViewBinding(final CaiwuIncomeFabuActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the quoted field if the id is absent from source
    // or the view has a different type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.incomeName = Utils.findRequiredViewAsType(source, R.id.income_name, "field 'incomeName'", EditText.class);
    target.incomeNameContainer = Utils.findRequiredViewAsType(source, R.id.income_name_container, "field 'incomeNameContainer'", LinearLayout.class);
    target.incomeTotalCount = Utils.findRequiredViewAsType(source, R.id.income_total_count, "field 'incomeTotalCount'", EditText.class);
    target.incomeTotalCountContainer = Utils.findRequiredViewAsType(source, R.id.income_total_count_container, "field 'incomeTotalCountContainer'", LinearLayout.class);
    target.taxRate = Utils.findRequiredViewAsType(source, R.id.tax_rate, "field 'taxRate'", EditText.class);
    target.taxCount = Utils.findRequiredViewAsType(source, R.id.tax_count, "field 'taxCount'", TextView.class);
    target.wuyeRate = Utils.findRequiredViewAsType(source, R.id.wuye_rate, "field 'wuyeRate'", EditText.class);
    target.wuyeCount = Utils.findRequiredViewAsType(source, R.id.wuye_count, "field 'wuyeCount'", TextView.class);
    target.pureIncome = Utils.findRequiredViewAsType(source, R.id.pure_income, "field 'pureIncome'", TextView.class);
    // The button is fetched untyped first because the same view is needed both for the field cast
    // and as the listener host.
    view = Utils.findRequiredView(source, R.id.next_sep_btn, "field 'nextSepBtn' and method 'onClick'");
    target.nextSepBtn = Utils.castView(view, R.id.next_sep_btn, "field 'nextSepBtn'", TextView.class);
    nextSepBtnView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // guarding onClick against rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    CaiwuIncomeFabuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.incomeName = null;
    target.incomeNameContainer = null;
    target.incomeTotalCount = null;
    target.incomeTotalCountContainer = null;
    target.taxRate = null;
    target.taxCount = null;
    target.wuyeRate = null;
    target.wuyeCount = null;
    target.pureIncome = null;
    target.nextSepBtn = null;

    nextSepBtnView.setOnClickListener(null);
    nextSepBtnView = null;
  }
}
