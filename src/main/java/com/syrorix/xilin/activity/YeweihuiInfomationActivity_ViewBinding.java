/*
 * Looks up the title bar and the members list as required, typed views and stores them in the
 * target activity; unbind nulls both fields.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class YeweihuiInfomationActivity_ViewBinding implements Unbinder {
  private YeweihuiInfomationActivity target;

  public YeweihuiInfomationActivity_ViewBinding(YeweihuiInfomationActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.communityMembersList = Utils.findRequiredViewAsType(source, R.id.community_members_list, "field 'communityMembersList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    YeweihuiInfomationActivity target = this.target;
    // A repeated unbind throws, since the first call set target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.communityMembersList = null;
  }
}
