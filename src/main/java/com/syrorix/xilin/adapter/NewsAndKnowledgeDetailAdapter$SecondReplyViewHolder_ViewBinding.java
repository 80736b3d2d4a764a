/*
 * Binds the single content TextView of a SecondReplyViewHolder from its row layout by id, and
 * releases it on unbind.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class NewsAndKnowledgeDetailAdapter$SecondReplyViewHolder_ViewBinding implements Unbinder {
  private NewsAndKnowledgeDetailAdapter.SecondReplyViewHolder target;

  public NewsAndKnowledgeDetailAdapter$SecondReplyViewHolder_ViewBinding(NewsAndKnowledgeDetailAdapter.SecondReplyViewHolder target,
      View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsAndKnowledgeDetailAdapter.SecondReplyViewHolder target = this.target;
    // Clearing this.target first makes unbind one-shot: a second call finds null and throws
    // instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
