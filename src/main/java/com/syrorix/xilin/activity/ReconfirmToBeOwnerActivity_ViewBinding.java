/*
 * Connects ReconfirmToBeOwnerActivity's four view fields to the inflated layout and clears them on
 * unbind.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;

public class ReconfirmToBeOwnerActivity_ViewBinding implements Unbinder {
  private ReconfirmToBeOwnerActivity target;

  /**
   * All four views are required: a missing id or a view of the wrong type makes the lookup fail,
   * naming the quoted field. This happens inside ButterKnife.bind, before the rest of onCreate
   * uses the fields.
   */
  public ReconfirmToBeOwnerActivity_ViewBinding(ReconfirmToBeOwnerActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.imgGrid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'imgGrid'", NFNineGridEditView.class);
    target.selectedPicCount = Utils.findRequiredViewAsType(source, R.id.selected_pic_count, "field 'selectedPicCount'", TextView.class);
    target.commitNow = Utils.findRequiredViewAsType(source, R.id.commit_now, "field 'commitNow'", TextView.class);
  }

  @Override
  public void unbind() {
    ReconfirmToBeOwnerActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call; each field is then
    // cleared so the activity no longer refers to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imgGrid = null;
    target.selectedPicCount = null;
    target.commitNow = null;
  }
}
