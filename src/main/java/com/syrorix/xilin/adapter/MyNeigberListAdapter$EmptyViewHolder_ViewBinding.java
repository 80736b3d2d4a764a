/*
 * Binds the tips text view of the empty-group row holder from its item view; unbind releases that
 * reference so the holder no longer keeps the view.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class MyNeigberListAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
  private MyNeigberListAdapter.EmptyViewHolder target;

  public MyNeigberListAdapter$EmptyViewHolder_ViewBinding(MyNeigberListAdapter.EmptyViewHolder target,
      View source) {
    this.target = target;

    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
  }

  @Override
  public void unbind() {
    MyNeigberListAdapter.EmptyViewHolder target = this.target;
    // A second unbind call fails here, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;
  }
}
