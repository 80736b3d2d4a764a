/*
 * Assigns the five TextViews of a SystemMessageViewHolder from its row view. unbind nulls them and
 * drops the target, so the holder no longer references the views.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class CommitMessageListAdapter$SystemMessageViewHolder_ViewBinding implements Unbinder {
  private CommitMessageListAdapter.SystemMessageViewHolder target;

  public CommitMessageListAdapter$SystemMessageViewHolder_ViewBinding(
      CommitMessageListAdapter.SystemMessageViewHolder target, View source) {
    this.target = target;

    // R.id.time, title and content are the same IDs the other holders use. Each lookup searches
    // only this row's source view.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.toModify = Utils.findRequiredViewAsType(source, R.id.to_modify, "field 'toModify'", TextView.class);
    target.operatorName = Utils.findRequiredViewAsType(source, R.id.operator_name, "field 'operatorName'", TextView.class);
  }

  @Override
  public void unbind() {
    // If the holder is already unbound, later calls do nothing.
    if (target == null) {
      return;
    }
    target.time = null;
    target.title = null;
    target.content = null;
    target.toModify = null;
    target.operatorName = null;
    target = null;
  }

}
