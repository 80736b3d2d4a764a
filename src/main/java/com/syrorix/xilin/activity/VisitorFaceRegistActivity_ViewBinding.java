/*
 * Connects the face registration layout to its activity. Three views are looked up into fields,
 * and the next step button and the header image each get a click listener that forwards to
 * onViewClicked, which tells them apart by view ID. unbind clears the fields, detaches both
 * listeners, and may run only once.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class VisitorFaceRegistActivity_ViewBinding implements Unbinder {
  private VisitorFaceRegistActivity target;

  /**
   * These references are kept so that unbind can remove the listeners it attached.
   */
  private View nextStepView;
  private View headerImgView;

  public VisitorFaceRegistActivity_ViewBinding(VisitorFaceRegistActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    View view;
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onViewClicked'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", TextView.class);
    nextStepView = view;
    // DebouncingOnClickListener ignores further clicks until its reset has been posted to the main
    // thread, so fast double taps reach onViewClicked only once.
    nextStepView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This lookup reuses the local view variable; the description names both the field and the
    // method, so a missing ID reports both.
    view = Utils.findRequiredView(source, R.id.header_img, "field 'headerImg' and method 'onViewClicked'");
    target.headerImg = Utils.castView(view, R.id.header_img, "field 'headerImg'", ImageView.class);
    headerImgView = view;
    headerImgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    VisitorFaceRegistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.nextStep = null;
    target.headerImg = null;

    // Removing the listeners stops the views from holding the old activity through these
    // callbacks.
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    headerImgView.setOnClickListener(null);
    headerImgView = null;
  }
}
