/*
 * Binds the six view fields of a first-level reply holder to the views with matching ids in its
 * item view, and clears them again on unbind. The constructor fills each field through a Utils
 * lookup, which fails when a required id is missing or the view has the wrong type. unbind nulls
 * every field and may run only once.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class NeignberRecommandDetailAdapter$FirstReplyViewHolder_ViewBinding implements Unbinder {
  private NeignberRecommandDetailAdapter.FirstReplyViewHolder target;

  public NeignberRecommandDetailAdapter$FirstReplyViewHolder_ViewBinding(
      NeignberRecommandDetailAdapter.FirstReplyViewHolder target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.pubDate = Utils.findRequiredViewAsType(source, R.id.pub_date, "field 'pubDate'", TextView.class);
    target.criticalContent = Utils.findRequiredViewAsType(source, R.id.critical_content, "field 'criticalContent'", TextView.class);
    target.replyReliable = Utils.findRequiredViewAsType(source, R.id.reply_reliable, "field 'replyReliable'", TextView.class);
    // sep is looked up as a plain View, so any widget type is accepted for that id.
    target.sep = Utils.findRequiredView(source, R.id.sep, "field 'sep'");
  }

  @Override
  public void unbind() {
    NeignberRecommandDetailAdapter.FirstReplyViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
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
