/*
 * Butter Knife binder for YeweihuiKaiqiFirstStepActivity: the constructor finds the title bar,
 * image grid, count label and next-step button by ID, throwing if any is missing or has the wrong
 * type, and routes the button's clicks to the activity's onClick. unbind clears the fields and the
 * button's listener, and may run only once.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;

public class YeweihuiKaiqiFirstStepActivity_ViewBinding implements Unbinder {
  private YeweihuiKaiqiFirstStepActivity target;

  /**
   * Kept so unbind can remove the listener from the button.
   */
  private View nextStepView;

  public YeweihuiKaiqiFirstStepActivity_ViewBinding(final YeweihuiKaiqiFirstStepActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.imgGrid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'imgGrid'", NFNineGridEditView.class);
    target.selectedPicCount = Utils.findRequiredViewAsType(source, R.id.selected_pic_count, "field 'selectedPicCount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onClick'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", TextView.class);
    nextStepView = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still being
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YeweihuiKaiqiFirstStepActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imgGrid = null;
    target.selectedPicCount = null;
    target.nextStep = null;

    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
