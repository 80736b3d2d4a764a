/*
 * Binds a TitleViewHolder's title text and its container layout from the row; unbind throws if
 * called twice and otherwise clears both references.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class HomeMessageNewAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private HomeMessageNewAdapter.TitleViewHolder target;

  public HomeMessageNewAdapter$TitleViewHolder_ViewBinding(HomeMessageNewAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    // Fails with IllegalStateException if the row has no view with this id or that view is not a
    // TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeMessageNewAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call throws.
    this.target = null;

    target.title = null;
    target.titleContainer = null;
  }
}
