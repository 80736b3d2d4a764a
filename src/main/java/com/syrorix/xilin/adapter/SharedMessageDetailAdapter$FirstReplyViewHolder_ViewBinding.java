/*
 * Attaches the six view fields of a FirstReplyViewHolder to children of a first-level reply row,
 * and clears them on unbind. Each lookup fails immediately if its id is absent from the row. photo
 * and the text fields are also checked against their class, while sep is taken as a plain View.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class SharedMessageDetailAdapter$FirstReplyViewHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which marks the binding as released.
   */
  private SharedMessageDetailAdapter.FirstReplyViewHolder target;

  public SharedMessageDetailAdapter$FirstReplyViewHolder_ViewBinding(
      SharedMessageDetailAdapter.FirstReplyViewHolder target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.pubDate = Utils.findRequiredViewAsType(source, R.id.pub_date, "field 'pubDate'", TextView.class);
    target.criticalContent = Utils.findRequiredViewAsType(source, R.id.critical_content, "field 'criticalContent'", TextView.class);
    target.replyReliable = Utils.findRequiredViewAsType(source, R.id.reply_reliable, "field 'replyReliable'", TextView.class);
    target.sep = Utils.findRequiredView(source, R.id.sep, "field 'sep'");
  }

  @Override
  public void unbind() {
    SharedMessageDetailAdapter.FirstReplyViewHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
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
