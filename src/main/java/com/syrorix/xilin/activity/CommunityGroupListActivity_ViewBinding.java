/*
 * Looks up the title bar, XRecyclerView list and login-state label of a CommunityGroupListActivity
 * by resource id and stores them in the activity's fields, and clears them again on unbind. The
 * constructor must run before unbind. Unbind nulls the stored activity reference before clearing
 * the fields, so a second call throws IllegalStateException.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CommunityGroupListActivity_ViewBinding implements Unbinder {
  private CommunityGroupListActivity target;

  public CommunityGroupListActivity_ViewBinding(CommunityGroupListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class, and the quoted field name goes into that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.recommandList = Utils.findRequiredViewAsType(source, R.id.recommand_list, "field 'recommandList'", XRecyclerView.class);
    target.loginState = Utils.findRequiredViewAsType(source, R.id.login_state, "field 'loginState'", TextView.class);
  }

  @Override
  public void unbind() {
    CommunityGroupListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recommandList = null;
    target.loginState = null;
  }
}
