/*
 * Fills the two @BindView fields of OthersPersonalDetailActivity by looking each up in the source
 * view by id and type; unbind later sets them back to null.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class OthersPersonalDetailActivity_ViewBinding implements Unbinder {
  private OthersPersonalDetailActivity target;

  public OthersPersonalDetailActivity_ViewBinding(OthersPersonalDetailActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.personalDetailContent = Utils.findRequiredViewAsType(source, R.id.personal_detail_content, "field 'personalDetailContent'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    OthersPersonalDetailActivity target = this.target;
    // Clearing target first means a second unbind throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.personalDetailContent = null;
  }
}
