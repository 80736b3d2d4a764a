/*
 * Binds the step-test screen's two required views into the target activity's fields when
 * constructed, and clears them again on unbind. The lookups throw if either view is missing or is
 * of the wrong type.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.HorizontalStepView;

public class YeweihuiChoubeiStepTestActivity_ViewBinding implements Unbinder{
  private YeweihuiChoubeiStepTestActivity target;

  public YeweihuiChoubeiStepTestActivity_ViewBinding(YeweihuiChoubeiStepTestActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.stepView6 = Utils.findRequiredViewAsType(source, R.id.step_view6, "field 'stepView6'", HorizontalStepView.class);
  }

  @Override
  public void unbind() {
    YeweihuiChoubeiStepTestActivity target = this.target;
    // A second call to unbind fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.stepView6 = null;
  }
}
