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

  public GroupMemberSelectActivity_ViewBinding(GroupMemberSelectActivity target, View source) {
    this.target = target;

    target.title = Utils.a(source, R.id.title, "field 'title'", CustTitle.class);
    target.neighberList = Utils.a(source, R.id.court_list, "field 'neighberList'", XRecyclerView.class);
    target.selectedUserList = Utils.a(source, R.id.selected_user_list, "field 'selectedUserList'", RecyclerView.class);
    target.searchInput = Utils.a(source, R.id.search_input, "field 'searchInput'", EditText.class);
  }
}
