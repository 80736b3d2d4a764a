/*
 * Looks up the title bar and the category list in the source view for
 * NeignberRecommandCategoryActivity, and throws if either is absent or of the wrong type. unbind
 * nulls both fields and the stored target, so a second call throws IllegalStateException.
 */
package com.syrorix.xilin.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class NeignberRecommandCategoryActivity_ViewBinding implements Unbinder {
  private NeignberRecommandCategoryActivity target;

  public NeignberRecommandCategoryActivity_ViewBinding(NeignberRecommandCategoryActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.neignberRecommandList = Utils.findRequiredViewAsType(source, R.id.neignber_recommand_list, "field 'neignberRecommandList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NeignberRecommandCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.neignberRecommandList = null;
  }
}
