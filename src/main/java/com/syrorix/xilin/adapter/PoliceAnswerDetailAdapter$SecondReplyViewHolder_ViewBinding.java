/*
 * Binds the second-level reply row, which has a single text view; the constructor finds it by id
 * and unbind() releases it once.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class PoliceAnswerDetailAdapter$SecondReplyViewHolder_ViewBinding implements Unbinder {
  private PoliceAnswerDetailAdapter.SecondReplyViewHolder target;

  public PoliceAnswerDetailAdapter$SecondReplyViewHolder_ViewBinding(
      PoliceAnswerDetailAdapter.SecondReplyViewHolder target, View source) {
    this.target = target;

    // Throws when the row has no TextView with this id, so the content field is non-null after
    // construction.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    PoliceAnswerDetailAdapter.SecondReplyViewHolder target = this.target;
    // The target is cleared before the field is nulled, so any further unbind() call hits this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
