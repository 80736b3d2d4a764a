/*
 * Binds the title bar and message list views of XiaoxiActivity into its fields, and unbind
 * releases them.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class XiaoxiActivity_ViewBinding implements Unbinder {
  private XiaoxiActivity target;

  public XiaoxiActivity_ViewBinding(XiaoxiActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.xiaoxiList = Utils.findRequiredViewAsType(source, R.id.xiaoxi_list, "field 'xiaoxiList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    XiaoxiActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.xiaoxiList = null;
  }
}
