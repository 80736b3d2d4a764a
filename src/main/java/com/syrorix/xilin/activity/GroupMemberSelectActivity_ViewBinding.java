/*
 * Looks up the activity's four bound views in the given source view and assigns them to its
 * fields; unbind clears those fields again.
 */
package com.syrorix.xilin.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class GroupMemberSelectActivity_ViewBinding implements Unbinder {
  private GroupMemberSelectActivity target;

  /**
   * Each lookup throws if the view is missing or of the wrong type, naming the field in the
   * message.
   */
  public GroupMemberSelectActivity_ViewBinding(GroupMemberSelectActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.neighberList = Utils.findRequiredViewAsType(source, R.id.court_list, "field 'neighberList'", XRecyclerView.class);
    target.selectedUserList = Utils.findRequiredViewAsType(source, R.id.selected_user_list, "field 'selectedUserList'", RecyclerView.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
  }

  @Override
  public void unbind() {
    GroupMemberSelectActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.neighberList = null;
    target.selectedUserList = null;
    target.searchInput = null;
  }

}
