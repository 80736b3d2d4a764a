/*
 * Connects each widget field of a PushMessageAdapter row holder to its view inside the inflated
 * row, and later releases those links. The constructor looks up seven views by id under the source
 * view, checks the class of each one and stores it on the holder. unbind clears the same seven
 * fields and drops its own reference to the holder, so each binding can be released only once.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

public class PushMessageAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
  private PushMessageAdapter.CommonSelectViewHolder target;

  public PushMessageAdapter$CommonSelectViewHolder_ViewBinding(PushMessageAdapter.CommonSelectViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is not found under source or the view found
    // there is not of the stated class.
    target.xiaoxiImg = Utils.findRequiredViewAsType(source, R.id.xiaoxi_img, "field 'xiaoxiImg'", ImageView.class);
    target.rightArrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'rightArrow'", ImageView.class);
    target.unreadCount = Utils.findRequiredViewAsType(source, R.id.unread_count, "field 'unreadCount'", MaterialBadgeTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  public void unbind() {
    PushMessageAdapter.CommonSelectViewHolder target = this.target;
    // A second call reaches this point with target already null and fails here, instead of
    // silently clearing an empty holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xiaoxiImg = null;
    target.rightArrow = null;
    target.unreadCount = null;
    target.title = null;
    target.description = null;
    target.contentContainer = null;
    target.time = null;
  }
}
