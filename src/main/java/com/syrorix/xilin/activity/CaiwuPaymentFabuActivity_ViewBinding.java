/*
 * Connects CaiwuPaymentFabuActivity's annotated fields and click handlers to the views of a given
 * root view, and undoes it in unbind. The constructor looks up each required view by id and checks
 * its type, then gives the date, source and purpose containers debounced listeners that call the
 * activity's two onClick overloads. It keeps references to those three views so unbind can clear
 * their listeners after nulling the activity's fields.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;

public class CaiwuPaymentFabuActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private CaiwuPaymentFabuActivity target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the other two container
   * views.
   */
  private View dateContainerView;

  private View payTypeContainerView;

  private View payFromContainerView;

  public CaiwuPaymentFabuActivity_ViewBinding(final CaiwuPaymentFabuActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type fails here, naming the field in the error
    // message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.imgGrid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'imgGrid'", NFNineGridEditView.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", EditText.class);
    target.selectedTime = Utils.findRequiredViewAsType(source, R.id.selected_time, "field 'selectedTime'", TextView.class);
    target.selectedPicCount = Utils.findRequiredViewAsType(source, R.id.selected_pic_count, "field 'selectedPicCount'", TextView.class);
    target.paymentName = Utils.findRequiredViewAsType(source, R.id.payment_name, "field 'paymentName'", EditText.class);
    target.paymentNameContainer = Utils.findRequiredViewAsType(source, R.id.payment_name_container, "field 'paymentNameContainer'", LinearLayout.class);
    target.paymentTotalCount = Utils.findRequiredViewAsType(source, R.id.payment_total_count, "field 'paymentTotalCount'", EditText.class);
    target.paymentTotalCountContainer = Utils.findRequiredViewAsType(source, R.id.payment_total_count_container, "field 'paymentTotalCountContainer'", LinearLayout.class);
    // The looked-up view is stored both as a field and as dateContainerView, then given a
    // debounced listener that calls the no-argument onClick.
    view = Utils.findRequiredView(source, R.id.date_container, "field 'dateContainer' and method 'onClick'");
    target.dateContainer = Utils.castView(view, R.id.date_container, "field 'dateContainer'", RelativeLayout.class);
    dateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.payFrom = Utils.findRequiredViewAsType(source, R.id.pay_from, "field 'payFrom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_from_container, "field 'payFromContainer' and method 'onClick'");
    target.payFromContainer = Utils.castView(view, R.id.pay_from_container, "field 'payFromContainer'", RelativeLayout.class);
    payFromContainerView = view;
    // Both containers route to onClick(View), which switches on the view id to pick which
    // selection screen to open.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.incomeType = Utils.findRequiredViewAsType(source, R.id.income_type, "field 'incomeType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_type_container, "field 'payTypeContainer' and method 'onClick'");
    target.payTypeContainer = Utils.castView(view, R.id.pay_type_container, "field 'payTypeContainer'", RelativeLayout.class);
    payTypeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CaiwuPaymentFabuActivity target = this.target;
    // A second unbind is refused with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imgGrid = null;
    target.messageContent = null;
    target.selectedTime = null;
    target.selectedPicCount = null;
    target.paymentName = null;
    target.paymentNameContainer = null;
    target.paymentTotalCount = null;
    target.paymentTotalCountContainer = null;
    target.dateContainer = null;
    target.payFrom = null;
    target.payFromContainer = null;
    target.incomeType = null;
    target.payTypeContainer = null;

    // Listeners are removed so the views hold no reference to the activity after unbinding.
    dateContainerView.setOnClickListener(null);
    dateContainerView = null;
    payFromContainerView.setOnClickListener(null);
    payFromContainerView = null;
    payTypeContainerView.setOnClickListener(null);
    payTypeContainerView = null;
  }
}
