/*
 * Fills a SecondReplyViewHolder's publish date, title, second date, image, content and container
 * from its row view, and nulls all six fields in unbind.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class YeweiZhishiListAdapter$SecondReplyViewHolder_ViewBinding implements Unbinder {
  private YeweiZhishiListAdapter.SecondReplyViewHolder target;

  public YeweiZhishiListAdapter$SecondReplyViewHolder_ViewBinding(
      YeweiZhishiListAdapter.SecondReplyViewHolder target, View source) {
    this.target = target;

    target.pubDate = Utils.findRequiredViewAsType(source, R.id.pub_date, "field 'pubDate'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    // contentContainer is the view the adapter attaches the tap listener to, and it must be a
    // LinearLayout.
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    YeweiZhishiListAdapter.SecondReplyViewHolder target = this.target;
    // A repeated unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pubDate = null;
    target.title = null;
    target.date = null;
    target.img = null;
    target.content = null;
    target.contentContainer = null;
  }
}
