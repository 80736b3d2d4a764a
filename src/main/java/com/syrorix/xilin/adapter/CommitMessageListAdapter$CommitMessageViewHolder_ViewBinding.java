/*
 * Fills the view fields of a CommitMessageListAdapter.CommitMessageViewHolder from a row view and
 * clears them again. The constructor looks up six views in the source view by resource ID and
 * assigns each one to the matching holder field. unbind sets those fields and the held target back
 * to null.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class CommitMessageListAdapter$CommitMessageViewHolder_ViewBinding implements Unbinder {
  private CommitMessageListAdapter.CommitMessageViewHolder target;

  public CommitMessageListAdapter$CommitMessageViewHolder_ViewBinding(CommitMessageListAdapter.CommitMessageViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the ID is missing from the source view or its view has the
    // wrong type. The quoted field name only labels that error.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.replyNow = Utils.findRequiredViewAsType(source, R.id.reply_now, "field 'replyNow'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    // A second unbind call finds target null and returns here, so the clearing runs at most once.
    if (target == null) {
      return;
    }
    target.headImg = null;
    target.userName = null;
    target.time = null;
    target.replyNow = null;
    target.description = null;
    target.content = null;
    target = null;
  }

}
