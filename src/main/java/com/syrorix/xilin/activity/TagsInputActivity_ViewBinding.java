/*
 * Binds only the title bar of TagsInputActivity by a required id lookup (the EditText is found in
 * onCreate instead) and clears it on unbind.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class TagsInputActivity_ViewBinding implements Unbinder {
  private TagsInputActivity target;

  public TagsInputActivity_ViewBinding(TagsInputActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
  }

  @Override
  public void unbind() {
    TagsInputActivity target = this.target;
    // After the first unbind target is null, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
