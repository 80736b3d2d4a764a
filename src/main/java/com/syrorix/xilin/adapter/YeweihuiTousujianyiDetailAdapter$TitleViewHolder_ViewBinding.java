/*
 * Fills a TitleViewHolder's title TextView and its LinearLayout container from the source view,
 * failing if either id is missing or has another type. unbind releases both references once; a
 * repeat call throws IllegalStateException.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class YeweihuiTousujianyiDetailAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private YeweihuiTousujianyiDetailAdapter.TitleViewHolder target;

  public YeweihuiTousujianyiDetailAdapter$TitleViewHolder_ViewBinding(
      YeweihuiTousujianyiDetailAdapter.TitleViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    YeweihuiTousujianyiDetailAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, any further unbind stops at the check above.
    this.target = null;

    target.title = null;
    target.titleContainer = null;
  }
}
