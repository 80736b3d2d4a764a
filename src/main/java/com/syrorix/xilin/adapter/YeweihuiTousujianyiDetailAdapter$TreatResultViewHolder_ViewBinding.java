/*
 * Looks up four required views under the source view and stores them in a TreatResultViewHolder:
 * two TextViews, an NFNineGridView image grid and a LinearLayout container. A missing id or a
 * mismatched type fails while the binding is built, not later when the field is first used. unbind
 * clears all four fields and the target, so only the first call succeeds.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.NFNineGridView;

public class YeweihuiTousujianyiDetailAdapter$TreatResultViewHolder_ViewBinding implements Unbinder {
  private YeweihuiTousujianyiDetailAdapter.TreatResultViewHolder target;

  public YeweihuiTousujianyiDetailAdapter$TreatResultViewHolder_ViewBinding(
      YeweihuiTousujianyiDetailAdapter.TreatResultViewHolder target, View source) {
    this.target = target;

    target.resultTitle = Utils.findRequiredViewAsType(source, R.id.result_title, "field 'resultTitle'", TextView.class);
    target.resultDetail = Utils.findRequiredViewAsType(source, R.id.result_detail, "field 'resultDetail'", TextView.class);
    target.resultImgGrid = Utils.findRequiredViewAsType(source, R.id.result_img_grid, "field 'resultImgGrid'", NFNineGridView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    YeweihuiTousujianyiDetailAdapter.TreatResultViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a second unbind throws instead of clearing again.
    this.target = null;

    target.resultTitle = null;
    target.resultDetail = null;
    target.resultImgGrid = null;
    target.titleContainer = null;
  }
}
