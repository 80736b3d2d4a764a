/*
 * Binds the title bar and tag group of TagsShowActivity by required id lookups, failing at bind
 * time if either is missing or of another type, and clears both on unbind.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

import me.originqiu.library.EditTag;

public class TagsShowActivity_ViewBinding implements Unbinder {
  private TagsShowActivity target;

  public TagsShowActivity_ViewBinding(TagsShowActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", EditTag.class);
  }

  @Override
  public void unbind() {
    TagsShowActivity target = this.target;
    // After the first unbind target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tagGroup = null;
  }
}
