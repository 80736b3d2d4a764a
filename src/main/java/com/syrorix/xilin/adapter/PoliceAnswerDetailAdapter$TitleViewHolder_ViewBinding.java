/*
 * Binds the title row used by the answer detail list: the constructor finds the title text and its
 * LinearLayout container in the inflated row, and unbind() nulls both fields. The adapter also
 * falls back to this layout for unknown view types.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class PoliceAnswerDetailAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private PoliceAnswerDetailAdapter.TitleViewHolder target;

  public PoliceAnswerDetailAdapter$TitleViewHolder_ViewBinding(
      PoliceAnswerDetailAdapter.TitleViewHolder target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has another class.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The container is bound even though the adapter shown here writes only to the title text.
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PoliceAnswerDetailAdapter.TitleViewHolder target = this.target;
    // Unbinding twice throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.titleContainer = null;
  }
}
