/*
 * Binds AboutXilinActivity's title and version views and routes clicks on the two container rows
 * to its onClick. unbind later clears those field references and click listeners.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class AboutXilinActivity_ViewBinding implements Unbinder {
  private AboutXilinActivity target;

  /**
   * Kept so unbind can detach the click listener from this view; the next field serves the same
   * purpose for the protocol row.
   */
  private View view2131296866;

  private View view2131296500;

  public AboutXilinActivity_ViewBinding(final AboutXilinActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.destruction_container, "method 'onClick'");
    view2131296866 = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
    // double tap starts the web page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xilin_protocol_container, "method 'onClick'");
    view2131296500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutXilinActivity target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.appVersion = null;

    view2131296866.setOnClickListener(null);
    view2131296866 = null;
    view2131296500.setOnClickListener(null);
    view2131296500 = null;
  }
}
