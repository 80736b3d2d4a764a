/*
 * Binds the views of a FirstReplyViewHolder. The constructor looks up each required view by id
 * under the source view and stores it in the matching holder field, failing at once if a view is
 * missing or has the wrong type. unbind clears those fields and may run only once; a second call
 * throws IllegalStateException.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class YeweihuiTousujianyiDetailAdapter$FirstReplyViewHolder_ViewBinding implements Unbinder {
  private YeweihuiTousujianyiDetailAdapter.FirstReplyViewHolder target;

  public YeweihuiTousujianyiDetailAdapter$FirstReplyViewHolder_ViewBinding(
      YeweihuiTousujianyiDetailAdapter.FirstReplyViewHolder target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.pubDate = Utils.findRequiredViewAsType(source, R.id.pub_date, "field 'pubDate'", TextView.class);
    target.criticalContent = Utils.findRequiredViewAsType(source, R.id.critical_content, "field 'criticalContent'", TextView.class);
    target.replyReliable = Utils.findRequiredViewAsType(source, R.id.reply_reliable, "field 'replyReliable'", TextView.class);
    // sep is stored as a plain View, so only its presence is checked, not its type.
    target.sep = Utils.findRequiredView(source, R.id.sep, "field 'sep'");
  }

  @Override
  public void unbind() {
    YeweihuiTousujianyiDetailAdapter.FirstReplyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes any later unbind call fail.
    this.target = null;

    target.photo = null;
    target.userName = null;
    target.pubDate = null;
    target.criticalContent = null;
    target.replyReliable = null;
    target.sep = null;
  }
}
