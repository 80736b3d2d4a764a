/*
 * Assigns the nine view fields of PoliceAndPeopleInteractionFrg from views found by id under the
 * given root, checking each against its expected class. unbind() sets all nine back to null.
 */
package com.syrorix.xilin.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.syrorix.xilin.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class PoliceAndPeopleInteractionFrg_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind(); null afterwards marks the bindings as cleared.
   */
  private PoliceAndPeopleInteractionFrg target;

  public PoliceAndPeopleInteractionFrg_ViewBinding(PoliceAndPeopleInteractionFrg target,
      View source) {
    this.target = target;

    // These lookups require the layout to hold every one of these ids with a view of the matching
    // class; the quoted field name describes the field when one does not match.
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", LinearLayout.class);
    target.tousuType = Utils.findRequiredViewAsType(source, R.id.tousu_type, "field 'tousuType'", RecyclerView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.scrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'scrollableLayout'", ScrollableLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", PtrClassicFrameLayout.class);
    target.outerContainer = Utils.findRequiredViewAsType(source, R.id.outer_container, "field 'outerContainer'", LinearLayout.class);
    target.myQuestionListContainer = Utils.findRequiredViewAsType(source, R.id.my_question_list_container, "field 'myQuestionListContainer'", LinearLayout.class);
    target.myReportedClueContainer = Utils.findRequiredViewAsType(source, R.id.my_reported_clue_container, "field 'myReportedClueContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PoliceAndPeopleInteractionFrg target = this.target;
    // Guards against a second unbind(): target is nulled before the fields, so any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no view references, and any of its code that reaches these
    // fields meets null.
    target.rlHead = null;
    target.tousuType = null;
    target.tabs = null;
    target.viewpager = null;
    target.scrollableLayout = null;
    target.refreshLayout = null;
    target.outerContainer = null;
    target.myQuestionListContainer = null;
    target.myReportedClueContainer = null;
  }

}
