/*
 * Binds the single content TextView of a SecondReplyViewHolder from a second-level reply row and
 * releases it on unbind. Calling unbind twice throws IllegalStateException.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class SharedMessageDetailAdapter$SecondReplyViewHolder_ViewBinding implements Unbinder {
  private SharedMessageDetailAdapter.SecondReplyViewHolder target;

  public SharedMessageDetailAdapter$SecondReplyViewHolder_ViewBinding(
      SharedMessageDetailAdapter.SecondReplyViewHolder target, View source) {
    this.target = target;

    // The lookup fails if the row has no view with this id or if that view is not a TextView.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    SharedMessageDetailAdapter.SecondReplyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
