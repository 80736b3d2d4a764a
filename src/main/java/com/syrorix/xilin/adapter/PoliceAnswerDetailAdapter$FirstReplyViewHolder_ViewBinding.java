/*
 * Binds the first-level reply row of the answer detail list: the constructor finds six views by id
 * inside the inflated row and stores them in the holder's fields, and unbind() clears those fields
 * again. A missing id fails at construction time rather than at a later use.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class PoliceAnswerDetailAdapter$FirstReplyViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind() so that a second unbind() can be detected.
   */
  private PoliceAnswerDetailAdapter.FirstReplyViewHolder target;

  public PoliceAnswerDetailAdapter$FirstReplyViewHolder_ViewBinding(
      PoliceAnswerDetailAdapter.FirstReplyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from the row or the view is not of the
    // requested class, so a layout mismatch shows up as soon as the row is created.
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.pubDate = Utils.findRequiredViewAsType(source, R.id.pub_date, "field 'pubDate'", TextView.class);
    target.criticalContent = Utils.findRequiredViewAsType(source, R.id.critical_content, "field 'criticalContent'", TextView.class);
    target.replyReliable = Utils.findRequiredViewAsType(source, R.id.reply_reliable, "field 'replyReliable'", TextView.class);
    // The holder field is a plain View, so findRequiredView is used here with no type check.
    target.sep = Utils.findRequiredView(source, R.id.sep, "field 'sep'");
  }

  @Override
  public void unbind() {
    PoliceAnswerDetailAdapter.FirstReplyViewHolder target = this.target;
    // A binding can be released once; a repeated call throws instead of silently doing nothing.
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
