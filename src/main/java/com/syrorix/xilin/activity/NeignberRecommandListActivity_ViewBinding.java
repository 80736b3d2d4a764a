/*
 * Finds the title bar and the recommendation list by id and stores them on a
 * NeignberRecommandListActivity. Both lookups are required, so a missing id throws in the
 * constructor.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NeignberRecommandListActivity_ViewBinding implements Unbinder {
  private NeignberRecommandListActivity target;

  public NeignberRecommandListActivity_ViewBinding(NeignberRecommandListActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.recommandList = Utils.findRequiredViewAsType(source, R.id.recommand_list, "field 'recommandList'", XRecyclerView.class);
  }

  /**
   * A second call throws, because the first call sets target to null before it clears the fields.
   */
  @Override
  public void unbind() {
    NeignberRecommandListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recommandList = null;
  }

}
