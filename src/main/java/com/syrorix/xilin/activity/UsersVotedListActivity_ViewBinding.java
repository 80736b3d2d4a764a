/*
 * Binds UsersVotedListActivity's title and list fields to their views in the inflated layout,
 * throwing if either id is missing or has the wrong type. Unbind nulls both fields and throws if
 * it is called a second time.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class UsersVotedListActivity_ViewBinding implements Unbinder {
  private UsersVotedListActivity target;

  public UsersVotedListActivity_ViewBinding(UsersVotedListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.neighberList = Utils.findRequiredViewAsType(source, R.id.court_list, "field 'neighberList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    UsersVotedListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.neighberList = null;
  }
}
