/*
 * Binds the settings activity's title and list fields from the inflated view and nulls them again
 * on unbind. Binding fails at once if either required id is missing or of the wrong type.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class YeweihuiSettingsActivity_ViewBinding implements Unbinder {
  private YeweihuiSettingsActivity target;

  public YeweihuiSettingsActivity_ViewBinding(YeweihuiSettingsActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    YeweihuiSettingsActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.detailContent = null;
  }
}
