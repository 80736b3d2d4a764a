/*
 * Binds the report row holder's avatar image and four text views by id on construction, and nulls
 * all five on unbind. The holder is stored so that unbind can clear it. Clearing that stored
 * reference first makes a second unbind throw.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class KaiqiYeweihuiListAdapter$KaiqiYeweihuiListViewHolder_ViewBinding implements Unbinder {
  private KaiqiYeweihuiListAdapter.KaiqiYeweihuiListViewHolder target;

  public KaiqiYeweihuiListAdapter$KaiqiYeweihuiListViewHolder_ViewBinding(
      KaiqiYeweihuiListAdapter.KaiqiYeweihuiListViewHolder target, View source) {
    this.target = target;

    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    // verify and state are both bound as text views. The adapter shows one or the other, depending
    // on the report's state.
    target.verify = Utils.findRequiredViewAsType(source, R.id.verify, "field 'verify'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
  }

  @Override
  public void unbind() {
    KaiqiYeweihuiListAdapter.KaiqiYeweihuiListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeader = null;
    target.userName = null;
    target.time = null;
    target.verify = null;
    target.state = null;
  }
}
