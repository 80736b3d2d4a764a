/*
 * Binds MyPoliceQuestionListActivity's four views by id, each required and type-checked, and nulls
 * them again on unbind. No listeners are set here.
 */
package com.syrorix.xilin.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFRefreshLayout;

public class MyPoliceQuestionListActivity_ViewBinding implements Unbinder {
  private MyPoliceQuestionListActivity target;

  public MyPoliceQuestionListActivity_ViewBinding(MyPoliceQuestionListActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.recommandList = Utils.findRequiredViewAsType(source, R.id.recommand_list, "field 'recommandList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", NFRefreshLayout.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyPoliceQuestionListActivity target = this.target;
    // The first unbind nulls target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recommandList = null;
    target.refreshLayout = null;
    target.emptyImage = null;
  }
}
