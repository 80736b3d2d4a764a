/*
 * Assigns the time, title, cover image and service title views of an OrderMessageViewHolder from
 * its row view, and unbind clears those four fields and the held target.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class CommitMessageListAdapter$OrderMessageViewHolder_ViewBinding implements Unbinder {
  private CommitMessageListAdapter.OrderMessageViewHolder target;

  public CommitMessageListAdapter$OrderMessageViewHolder_ViewBinding(
      CommitMessageListAdapter.OrderMessageViewHolder target, View source) {
    this.target = target;

    // A missing or mistyped view fails here, when the holder is constructed, not later when a row
    // is bound.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.coverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'coverImg'", ImageView.class);
    target.serviceTitle = Utils.findRequiredViewAsType(source, R.id.service_title, "field 'serviceTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    if (target == null) {
      return;
    }
    target.time = null;
    target.title = null;
    target.coverImg = null;
    target.serviceTitle = null;
    target = null;
  }

}
