/*
 * Binds the three view fields of YeweihuiRuzhuInviteMemberSelectActivity from the inflated layout
 * by id, failing if any view is missing or of the wrong type, and clears them again on unbind.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class YeweihuiRuzhuInviteMemberSelectActivity_ViewBinding implements Unbinder {
  private YeweihuiRuzhuInviteMemberSelectActivity target;

  public YeweihuiRuzhuInviteMemberSelectActivity_ViewBinding(YeweihuiRuzhuInviteMemberSelectActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.neighberList = Utils.findRequiredViewAsType(source, R.id.court_list, "field 'neighberList'", XRecyclerView.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
  }

  @Override
  public void unbind() {
    YeweihuiRuzhuInviteMemberSelectActivity target = this.target;
    // Unbinding twice is treated as an error, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.neighberList = null;
    target.searchInput = null;
  }

}
