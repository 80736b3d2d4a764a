/*
 * Connects the eight views of the household header holder to its inflated layout and clears them
 * on unbind. Every id is resolved against the given root view, so the header layout must contain
 * all of them. After the single allowed unbind, all eight of the holder's view fields are null.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class HomePeopleListAdapter$MemberInHouseHeaderViewHolder_ViewBinding implements Unbinder {
  private HomePeopleListAdapter.MemberInHouseHeaderViewHolder target;

  public HomePeopleListAdapter$MemberInHouseHeaderViewHolder_ViewBinding(
      HomePeopleListAdapter.MemberInHouseHeaderViewHolder target, View source) {
    this.target = target;

    target.communityName = Utils.findRequiredViewAsType(source, R.id.community_name, "field 'communityName'", TextView.class);
    target.houseNo = Utils.findRequiredViewAsType(source, R.id.house_no, "field 'houseNo'", TextView.class);
    target.tab1 = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'tab1'", TextView.class);
    target.tab2 = Utils.findRequiredViewAsType(source, R.id.tab2, "field 'tab2'", TextView.class);
    target.confirmToBeOwner = Utils.findRequiredViewAsType(source, R.id.confirm_to_be_owner, "field 'confirmToBeOwner'", TextView.class);
    target.tabContainer = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'tabContainer'", LinearLayout.class);
    // The two separators are bound as plain View, so only their presence is required and no
    // narrower type is checked.
    target.tabsTopSep = Utils.findRequiredView(source, R.id.tabs_top_sep, "field 'tabsTopSep'");
    target.tabsBottomSep = Utils.findRequiredView(source, R.id.tabs_bottom_sep, "field 'tabsBottomSep'");
  }



  public void unbind() {
    HomePeopleListAdapter.MemberInHouseHeaderViewHolder target = this.target;
    // Guards against a repeat unbind: target is set to null just below, so a second call sees null
    // here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.communityName = null;
    target.houseNo = null;
    target.tab1 = null;
    target.tab2 = null;
    target.confirmToBeOwner = null;
    target.tabContainer = null;
    target.tabsTopSep = null;
    target.tabsBottomSep = null;
  }
}
