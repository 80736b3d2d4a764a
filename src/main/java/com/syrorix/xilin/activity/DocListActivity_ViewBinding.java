/*
 * Assigns DocListActivity's title and list fields from the source view, failing if either id is
 * missing or has the wrong view type. unbind clears both fields again and may run only once.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class DocListActivity_ViewBinding implements Unbinder {
  private DocListActivity target;

  public DocListActivity_ViewBinding(DocListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.neighberList = Utils.findRequiredViewAsType(source, R.id.court_list, "field 'neighberList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    DocListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.neighberList = null;
  }
}
