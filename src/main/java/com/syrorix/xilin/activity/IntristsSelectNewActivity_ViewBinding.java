/*
 * Binds IntristsSelectNewActivity's title and skillList fields to views found by id, throwing if
 * either is missing or of the wrong type, and clears both fields on unbind.
 */
package com.syrorix.xilin.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class IntristsSelectNewActivity_ViewBinding implements Unbinder {
  private IntristsSelectNewActivity target;

  public IntristsSelectNewActivity_ViewBinding(IntristsSelectNewActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.skillList = Utils.findRequiredViewAsType(source, R.id.skill_list, "field 'skillList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    IntristsSelectNewActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.skillList = null;
  }
}
