/*
 * Connects TousuProcessActivity's title bar and its two option text views to the views in its
 * layout. The constructor assigns each field from a required, typed lookup by id in source. unbind
 * nulls the fields and the stored target, and throws IllegalStateException if it is called after
 * the bindings are already cleared.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class TousuProcessActivity_ViewBinding implements Unbinder {
  private TousuProcessActivity target;

  public TousuProcessActivity_ViewBinding(TousuProcessActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.wuyeHelpProcess = Utils.findRequiredViewAsType(source, R.id.wuye_help_process, "field 'wuyeHelpProcess'", TextView.class);
    target.kfsHelpProcess = Utils.findRequiredViewAsType(source, R.id.kfs_help_process, "field 'kfsHelpProcess'", TextView.class);
  }

  @Override
  public void unbind() {
    TousuProcessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.wuyeHelpProcess = null;
    target.kfsHelpProcess = null;
  }
}
