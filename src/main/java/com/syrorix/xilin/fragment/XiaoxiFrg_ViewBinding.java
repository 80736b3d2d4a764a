/*
 * Looks up XiaoxiFrg's name label, title bar container and list by id in the given view. Each view
 * must exist with the declared type or binding fails. unbind sets all three fields back to null.
 */
package com.syrorix.xilin.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class XiaoxiFrg_ViewBinding implements Unbinder {
  private XiaoxiFrg target;

  public XiaoxiFrg_ViewBinding(XiaoxiFrg target, View source) {
    this.target = target;

    target.courtName = Utils.findRequiredViewAsType(source, R.id.court_name, "field 'courtName'", TextView.class);
    target.titlebarContainer = Utils.findRequiredViewAsType(source, R.id.titlebar_container, "field 'titlebarContainer'", RelativeLayout.class);
    target.xiaoxiList = Utils.findRequiredViewAsType(source, R.id.xiaoxi_list, "field 'xiaoxiList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    XiaoxiFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated unbind throw rather than run again.
    this.target = null;

    target.courtName = null;
    target.titlebarContainer = null;
    target.xiaoxiList = null;
  }
}
