/*
 * Binds the eight view fields of a hot-discussion row holder to the views with matching ids inside
 * the row, and clears them on unbind. ButterKnife.bind, called from the holder's constructor,
 * finds this class by the holder's binary class name and runs this constructor; unbind may run
 * only once per binding.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class hotDiscussionAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
  private hotDiscussionAdapter.CommonSelectViewHolder target;

  public hotDiscussionAdapter$CommonSelectViewHolder_ViewBinding(
      hotDiscussionAdapter.CommonSelectViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view has another
    // type, so the row layout must contain all eight views.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'headerContainer'", LinearLayout.class);
    target.discussMemberNum = Utils.findRequiredViewAsType(source, R.id.discuss_member_num, "field 'discussMemberNum'", TextView.class);
    target.header1 = Utils.findRequiredViewAsType(source, R.id.header1, "field 'header1'", ImageView.class);
    target.header2 = Utils.findRequiredViewAsType(source, R.id.header2, "field 'header2'", ImageView.class);
    target.header3 = Utils.findRequiredViewAsType(source, R.id.header3, "field 'header3'", ImageView.class);
    target.header4 = Utils.findRequiredViewAsType(source, R.id.header4, "field 'header4'", ImageView.class);
  }

  @Override
  public void unbind() {
    hotDiscussionAdapter.CommonSelectViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.headerContainer = null;
    target.discussMemberNum = null;
    target.header1 = null;
    target.header2 = null;
    target.header3 = null;
    target.header4 = null;
  }
}
