/*
 * Connects the activity's annotated view fields and its click handler to views found under a given
 * root view, and undoes that in unbind. The constructor looks up each field's view by id and, for
 * the two containers, also keeps the view and installs a debouncing listener that forwards to the
 * activity's onClick. unbind nulls the fields and detaches those listeners, and it may run only
 * once.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;

public class CaiwuIncomeFabuSecondActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null here marks the binding as already released.
   */
  private CaiwuIncomeFabuSecondActivity target;

  private View viewDateContainer;

  private View viewIncomeTypeContainer;

  public CaiwuIncomeFabuSecondActivity_ViewBinding(final CaiwuIncomeFabuSecondActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time if the id is missing from the layout or the view has the
    // wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.imgGrid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'imgGrid'", NFNineGridEditView.class);
    target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", EditText.class);
    target.selectedTime = Utils.findRequiredViewAsType(source, R.id.selected_time, "field 'selectedTime'", TextView.class);
    target.selectedPicCount = Utils.findRequiredViewAsType(source, R.id.selected_pic_count, "field 'selectedPicCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.date_container, "field 'dateContainer' and method 'onClick'");
    target.dateContainer = Utils.castView(view, R.id.date_container, "field 'dateContainer'", RelativeLayout.class);
    // Kept so unbind can detach the click listener from this view.
    viewDateContainer = view;
    // Repeated clicks in quick succession are filtered before reaching the activity's onClick,
    // which picks its action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.incomeType = Utils.findRequiredViewAsType(source, R.id.income_type, "field 'incomeType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.income_type_container, "field 'incomeTypeContainer' and method 'onClick'");
    target.incomeTypeContainer = Utils.castView(view, R.id.income_type_container, "field 'incomeTypeContainer'", RelativeLayout.class);
    viewIncomeTypeContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CaiwuIncomeFabuSecondActivity target = this.target;
    // Calling unbind a second time is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imgGrid = null;
    target.messageContent = null;
    target.selectedTime = null;
    target.selectedPicCount = null;
    target.dateContainer = null;
    target.incomeType = null;
    target.incomeTypeContainer = null;

    // Removing the listeners stops the views from holding a reference back to the activity.
    viewDateContainer.setOnClickListener(null);
    viewDateContainer = null;
    viewIncomeTypeContainer.setOnClickListener(null);
    viewIncomeTypeContainer = null;
  }
}
