/*
 * Butter Knife binding for the skill search screen: it assigns its six view fields from the layout
 * by id, and unbind sets them back to null.
 */
package com.syrorix.xilin.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SearchNeighberBySkillActivity_ViewBinding implements Unbinder {
  private SearchNeighberBySkillActivity target;

  public SearchNeighberBySkillActivity_ViewBinding(SearchNeighberBySkillActivity target,
      View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing or the
    // view is of another type.
    target.back = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'back'", TextView.class);
    target.emptyTips = Utils.findRequiredViewAsType(source, R.id.empty_tips, "field 'emptyTips'", TextView.class);
    target.titleCenterText = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'titleCenterText'", EditText.class);
    target.searchResultList = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'searchResultList'", XRecyclerView.class);
    // The skill grid is a plain RecyclerView, unlike the results list.
    target.skillsSelect = Utils.findRequiredViewAsType(source, R.id.skills_select, "field 'skillsSelect'", RecyclerView.class);
    target.clearPhone = Utils.findRequiredViewAsType(source, R.id.clear_phone, "field 'clearPhone'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchNeighberBySkillActivity target = this.target;
    // Unbinding twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.emptyTips = null;
    target.titleCenterText = null;
    target.searchResultList = null;
    target.skillsSelect = null;
    target.clearPhone = null;
  }

}
