/*
 * Binds the seven views of the step options row onto the matching fields of a
 * YeweihuiChoubeiStepOptionViewHolder, and later clears them again. The constructor looks up each
 * view by id under the given source view and casts it to the expected widget type. unbind then
 * nulls those same fields, and it can run only once per binding.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class YeweihuiChoubeiAdapter$YeweihuiChoubeiStepOptionViewHolder_ViewBinding implements Unbinder {
  private YeweihuiChoubeiAdapter.YeweihuiChoubeiStepOptionViewHolder target;

  /**
   * Each lookup fails with an error naming the quoted field if the id is missing under source or
   * the view has another type, so every id must exist in the inflated options layout.
   */
  public YeweihuiChoubeiAdapter$YeweihuiChoubeiStepOptionViewHolder_ViewBinding(YeweihuiChoubeiAdapter.YeweihuiChoubeiStepOptionViewHolder target, View source) {
    this.target = target;

    target.publishNotice = Utils.findRequiredViewAsType(source, R.id.publish_notice, "field 'publishNotice'", TextView.class);
    target.publishVote = Utils.findRequiredViewAsType(source, R.id.publish_vote, "field 'publishVote'", TextView.class);
    target.publishContainer = Utils.findRequiredViewAsType(source, R.id.publish_container, "field 'publishContainer'", LinearLayout.class);
    target.nextStep = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'nextStep'", TextView.class);
    target.preStep = Utils.findRequiredViewAsType(source, R.id.pre_step, "field 'preStep'", TextView.class);
    target.skipThisStep = Utils.findRequiredViewAsType(source, R.id.skip_this_step, "field 'skipThisStep'", TextView.class);
    target.preStepContainer = Utils.findRequiredViewAsType(source, R.id.pre_step_container, "field 'preStepContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    YeweihuiChoubeiAdapter.YeweihuiChoubeiStepOptionViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of silently
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publishNotice = null;
    target.publishVote = null;
    target.publishContainer = null;
    target.nextStep = null;
    target.preStep = null;
    target.skipThisStep = null;
    target.preStepContainer = null;
  }
}
