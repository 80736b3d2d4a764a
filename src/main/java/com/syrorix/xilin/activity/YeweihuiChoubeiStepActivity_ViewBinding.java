/*
 * Binds YeweihuiChoubeiStepActivity's title and choubeiNotificationList fields to views found
 * under a layout root, and clears them again on unbind. A missing view, or one of the wrong type,
 * makes the constructor throw, with the field-name string as the message detail.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class YeweihuiChoubeiStepActivity_ViewBinding implements Unbinder {
  private YeweihuiChoubeiStepActivity target;

  public YeweihuiChoubeiStepActivity_ViewBinding(YeweihuiChoubeiStepActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.choubeiNotificationList = Utils.findRequiredViewAsType(source, R.id.choubei_notification_list, "field 'choubeiNotificationList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    YeweihuiChoubeiStepActivity target = this.target;
    // unbind may run only once, because a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.choubeiNotificationList = null;
  }
}
