/*
 * ButterKnife binding for AttachmentViewHolder: the constructor looks up the four views by id in
 * the source view and writes them into the holder's public fields, and unbind sets them to null
 * again. Each lookup throws if its view is missing or has the wrong type.
 */
package com.syrorix.xilin.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class AttachmentViewHolder_ViewBinding implements Unbinder {
  private AttachmentViewHolder target;

  public AttachmentViewHolder_ViewBinding(AttachmentViewHolder target, View source) {
    this.target = target;

    target.attachmentType = Utils.findRequiredViewAsType(source, R.id.attachment_type, "field 'attachmentType'", ImageView.class);
    target.attachmentLoading = Utils.findRequiredViewAsType(source, R.id.attachment_loading, "field 'attachmentLoading'", ImageView.class);
    target.attachmentName = Utils.findRequiredViewAsType(source, R.id.attachment_name, "field 'attachmentName'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
  }

  @Override
  public void unbind() {
    AttachmentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so a repeated unbind hits the check above.
    this.target = null;

    target.attachmentType = null;
    target.attachmentLoading = null;
    target.attachmentName = null;
    target.state = null;
  }
}
