/*
 * Fills the single content text field of a second-level reply holder from the view with the
 * content id, and nulls it on unbind. The lookup fails if the id is missing or is not a TextView,
 * and unbind may run once only, throwing IllegalStateException on the second call.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class NeignberRecommandDetailAdapter$SecondReplyViewHolder_ViewBinding implements Unbinder {
  private NeignberRecommandDetailAdapter.SecondReplyViewHolder target;

  public NeignberRecommandDetailAdapter$SecondReplyViewHolder_ViewBinding(
      NeignberRecommandDetailAdapter.SecondReplyViewHolder target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    NeignberRecommandDetailAdapter.SecondReplyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
