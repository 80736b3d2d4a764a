/*
 * Binds InviInputActivity's title and inviCode fields to views found by id and routes clicks on
 * goto_confirm to its onClick method. Unbind clears the fields and detaches that listener.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class InviInputActivity_ViewBinding implements Unbinder {
  private InviInputActivity target;

  /**
   * Kept so unbind can remove the click listener, which holds a reference to the activity.
   */
  private View gotoConfirmView;

  public InviInputActivity_ViewBinding(final InviInputActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.inviCode = Utils.findRequiredViewAsType(source, R.id.invi_code, "field 'inviCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.goto_confirm, "method 'onClick'");
    gotoConfirmView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a fast double tap
    // starts only one code check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    InviInputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a second unbind throw instead of running again.
    this.target = null;

    target.title = null;
    target.inviCode = null;

    gotoConfirmView.setOnClickListener(null);
    gotoConfirmView = null;
  }
}
