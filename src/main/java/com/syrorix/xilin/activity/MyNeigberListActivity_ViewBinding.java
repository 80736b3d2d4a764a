/*
 * Connects the title bar, list and search field of MyNeigberListActivity to views found by id in
 * the given root view, and clears them on unbind.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MyNeigberListActivity_ViewBinding implements Unbinder {
  private MyNeigberListActivity target;

  public MyNeigberListActivity_ViewBinding(MyNeigberListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and names the field
    // in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.neighberList = Utils.findRequiredViewAsType(source, R.id.court_list, "field 'neighberList'", XRecyclerView.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", TextView.class);
  }

  @Override
  public void unbind() {
    MyNeigberListActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the activity object is still alive.
    target.title = null;
    target.neighberList = null;
    target.searchInput = null;
  }
}
