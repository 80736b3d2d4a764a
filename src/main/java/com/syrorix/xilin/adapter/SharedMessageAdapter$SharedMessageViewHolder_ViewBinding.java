/*
 * Connects each view field of a SharedMessageViewHolder to the matching child of an inflated row,
 * and later releases those fields. The constructor looks up twelve views by id. Each lookup
 * requires the view to exist, and the typed lookups also require it to be of the given class, so a
 * layout missing an id fails at bind time. unbind can run once, and it nulls the same fields.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class SharedMessageAdapter$SharedMessageViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets this to null, so it also marks whether the binding
   * is still live.
   */
  private SharedMessageAdapter.SharedMessageViewHolder target;

  public SharedMessageAdapter$SharedMessageViewHolder_ViewBinding(SharedMessageAdapter.SharedMessageViewHolder target,
      View source) {
    this.target = target;

    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.pubDate = Utils.findRequiredViewAsType(source, R.id.pub_date, "field 'pubDate'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.msgImg = Utils.findRequiredViewAsType(source, R.id.msg_img, "field 'msgImg'", ImageView.class);
    target.readNum = Utils.findRequiredViewAsType(source, R.id.read_num, "field 'readNum'", TextView.class);
    target.replyNum = Utils.findRequiredViewAsType(source, R.id.reply_num, "field 'replyNum'", TextView.class);
    target.zanNum = Utils.findRequiredViewAsType(source, R.id.zan_num, "field 'zanNum'", TextView.class);
    target.dating = Utils.findRequiredViewAsType(source, R.id.dating, "field 'dating'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    // This view is looked up as a plain View with no class check, because the holder's field is
    // declared as View.
    target.nameSep = Utils.findRequiredView(source, R.id.name_sep, "field 'nameSep'");
  }

  @Override
  public void unbind() {
    // The reference is copied to a local first so the field can be cleared before the views are
    // nulled. A second unbind then finds null and throws.
    SharedMessageAdapter.SharedMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headImg = null;
    target.userName = null;
    target.pubDate = null;
    target.title = null;
    target.content = null;
    target.msgImg = null;
    target.readNum = null;
    target.replyNum = null;
    target.zanNum = null;
    target.dating = null;
    target.address = null;
    target.nameSep = null;
  }
}
