/*
 * Binds the title and the two action views of the tips activity and sends clicks on either action
 * to the same onClick(View), which tells them apart by id. Both clickable views are kept in fields
 * so unbind can detach their listeners after clearing the target.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class YeweihuiTixingTipsActivity_ViewBinding implements Unbinder {
  private YeweihuiTixingTipsActivity target;

  /**
   * Held only so unbind can remove the cancel button's listener.
   */
  private View doNotNotifyView;

  private View notifyNowView;

  public YeweihuiTixingTipsActivity_ViewBinding(final YeweihuiTixingTipsActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    view = Utils.findRequiredView(source, R.id.do_not_notify, "field 'doNotNotify' and method 'onClick'");
    target.doNotNotify = Utils.castView(view, R.id.do_not_notify, "field 'doNotNotify'", TextView.class);
    doNotNotifyView = view;
    // Passes the clicked view through so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notify_now, "field 'notifyNow' and method 'onClick'");
    target.notifyNow = Utils.castView(view, R.id.notify_now, "field 'notifyNow'", TextView.class);
    notifyNowView = view;
    // Same target method as the cancel button; the view id is what selects the confirm branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    YeweihuiTixingTipsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.doNotNotify = null;
    target.notifyNow = null;

    // Both listeners are cleared so neither view keeps calling into the released activity.
    doNotNotifyView.setOnClickListener(null);
    doNotNotifyView = null;
    notifyNowView.setOnClickListener(null);
    notifyNowView = null;
  }
}
