/*
 * Binds the title TextView of a CommonSelectViewHolder from a skill row and clears it on unbind.
 * The lookup fails at bind time if the id is missing or the view is not a TextView. A second
 * unbind throws IllegalStateException.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class SkillSelectAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
  private SkillSelectAdapter.CommonSelectViewHolder target;

  public SkillSelectAdapter$CommonSelectViewHolder_ViewBinding(
      SkillSelectAdapter.CommonSelectViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    SkillSelectAdapter.CommonSelectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
