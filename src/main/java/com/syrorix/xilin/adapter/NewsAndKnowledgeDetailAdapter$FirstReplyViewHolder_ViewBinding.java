/*
 * Connects a FirstReplyViewHolder to the views inside its row layout. The constructor looks up
 * each view by id in the source view and stores it in the holder's matching field. unbind later
 * clears those fields. Binding happens once per holder, and unbind may follow at most once.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class NewsAndKnowledgeDetailAdapter$FirstReplyViewHolder_ViewBinding implements Unbinder {
  private NewsAndKnowledgeDetailAdapter.FirstReplyViewHolder target;

  /**
   * Each lookup fails with an exception naming the quoted field if the id is missing from the
   * layout or, for typed lookups, if the view has another class.
   */
  public NewsAndKnowledgeDetailAdapter$FirstReplyViewHolder_ViewBinding(NewsAndKnowledgeDetailAdapter.FirstReplyViewHolder target,
      View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.pubDate = Utils.findRequiredViewAsType(source, R.id.pub_date, "field 'pubDate'", TextView.class);
    target.criticalContent = Utils.findRequiredViewAsType(source, R.id.critical_content, "field 'criticalContent'", TextView.class);
    target.replyReliable = Utils.findRequiredViewAsType(source, R.id.reply_reliable, "field 'replyReliable'", TextView.class);
    // The divider is kept as a plain View, so it is looked up without a type check.
    target.sep = Utils.findRequiredView(source, R.id.sep, "field 'sep'");
  }

  @Override
  public void unbind() {
    NewsAndKnowledgeDetailAdapter.FirstReplyViewHolder target = this.target;
    // target doubles as the bound flag: a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.userName = null;
    target.pubDate = null;
    target.criticalContent = null;
    target.replyReliable = null;
    target.sep = null;
  }
}
