/*
 * Binds the first step's title, header image and next-step button into the activity's fields and
 * sends clicks on the last two to onViewClicked. It keeps the clickable views so that unbind can
 * remove their listeners. Each lookup is required, so a missing id or a wrong view type fails at
 * bind time. unbind clears everything and may run only once.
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

public class AddInformationFirstStepActivity_ViewBinding implements Unbinder {
  private AddInformationFirstStepActivity target;

  /**
   * Kept only so unbind can detach the listener set on this view.
   */
  private View nextStepView;
  private View headerImgView;

  public AddInformationFirstStepActivity_ViewBinding(AddInformationFirstStepActivity target,
                                                     View source) {
    this.target = target;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'",
        CustTitle.class);
    View view1 = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onViewClicked'");
    target.nextStep = Utils.castView(view1, R.id.next_step,
        "field 'nextStep'", TextView.class);
    nextStepView = view1;
    // The debouncing listener makes a quick double tap count once, so the picker or the next step
    // is not started twice.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    View view2 = Utils.findRequiredView(source, R.id.header_img, "field 'headerImg' and method 'onViewClicked'");
    target.headerImg = Utils.castView(view2, R.id.header_img,
        "field 'headerImg'", ImageView.class);
    headerImgView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    AddInformationFirstStepActivity target = this.target;
    // A second unbind throws instead of failing silently on the already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.nextStep = null;
    target.headerImg = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // listener classes.
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    headerImgView.setOnClickListener(null);
    headerImgView = null;
  }
}
