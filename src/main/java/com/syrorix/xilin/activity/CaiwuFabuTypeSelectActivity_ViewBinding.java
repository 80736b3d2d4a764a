/*
 * Binds the title and the two choice views by id, and routes clicks on both choices to the
 * activity's onClick. DebouncingOnClickListener filters out rapid repeated clicks. The two View
 * fields keep the clickable views so that unbind can detach their listeners after the target's
 * fields are nulled.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class CaiwuFabuTypeSelectActivity_ViewBinding implements Unbinder {
  private CaiwuFabuTypeSelectActivity target;

  private View incomeView;

  private View paymentView;

  public CaiwuFabuTypeSelectActivity_ViewBinding(final CaiwuFabuTypeSelectActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    // The lookup fails if the view is missing; castView then checks that it is a TextView before
    // it is stored on the target.
    View ome = Utils.findRequiredView(source, R.id.income, "field 'income' and method 'onClick'");
    target.income = Utils.castView(ome, R.id.income, "field 'income'", TextView.class);
    incomeView = ome;
    ome.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View payment = Utils.findRequiredView(source, R.id.payment, "field 'payment' and method 'onClick'");
    target.payment = Utils.castView(payment, R.id.payment, "field 'payment'", TextView.class);
    paymentView = payment;
    payment.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is cleared first; the listeners are removed from the stored views, so no click
    // can reach the activity after unbinding.
    CaiwuFabuTypeSelectActivity target = this.target;
    this.target = null;

    target.title = null;
    target.income = null;
    target.payment = null;

    incomeView.setOnClickListener(null);
    incomeView = null;
    paymentView.setOnClickListener(null);
    paymentView = null;
  }
}
