/*
 * Binds the resident-complaint reply row, which holds the replier's avatar, name and time, the
 * reply text, and a nine-image grid. The constructor resolves all six views from the inflated row,
 * and unbind() clears them. The grid is the project's own NFNineGridView type, so the layout must
 * declare that exact class under result_img_grid.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.NFNineGridView;

public class PoliceAnswerDetailAdapter$WuyeReplyViewHolder_ViewBinding implements Unbinder {
  private PoliceAnswerDetailAdapter.WuyeReplyViewHolder target;

  public PoliceAnswerDetailAdapter$WuyeReplyViewHolder_ViewBinding(
      PoliceAnswerDetailAdapter.WuyeReplyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws at construction if the id is absent or the view is not the requested
    // class, so every field is non-null once the holder exists.
    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
    target.replyTime = Utils.findRequiredViewAsType(source, R.id.reply_time, "field 'replyTime'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.resultDetail = Utils.findRequiredViewAsType(source, R.id.result_detail, "field 'resultDetail'", TextView.class);
    // The cast target is the custom grid view, so a plain ViewGroup under this id fails here
    // rather than inside onBindViewHolder.
    target.resultImgGrid = Utils.findRequiredViewAsType(source, R.id.result_img_grid, "field 'resultImgGrid'", NFNineGridView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PoliceAnswerDetailAdapter.WuyeReplyViewHolder target = this.target;
    // The stored target doubles as the "still bound" flag; a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeader = null;
    target.replyTime = null;
    target.userName = null;
    target.resultDetail = null;
    target.resultImgGrid = null;
    target.titleContainer = null;
  }
}
