/*
 * Looks up the required content TextView under the source view and stores it in a
 * SecondReplyViewHolder. unbind nulls that field and throws if the bindings were already cleared.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class YeweihuiTousujianyiDetailAdapter$SecondReplyViewHolder_ViewBinding implements Unbinder {
  private YeweihuiTousujianyiDetailAdapter.SecondReplyViewHolder target;

  public YeweihuiTousujianyiDetailAdapter$SecondReplyViewHolder_ViewBinding(
      YeweihuiTousujianyiDetailAdapter.SecondReplyViewHolder target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    YeweihuiTousujianyiDetailAdapter.SecondReplyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks this binding as used, so a second unbind throws.
    this.target = null;

    target.content = null;
  }
}
