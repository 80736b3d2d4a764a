/*
 * Binds the image, title and date views of a step list row onto a YeweihuiChoubeiStepViewHolder by
 * id, and unbind releases them again. unbind may be called only once, because a second call finds
 * target already null and throws.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class YeweihuiChoubeiAdapter$YeweihuiChoubeiStepViewHolder_ViewBinding implements Unbinder {
  private YeweihuiChoubeiAdapter.YeweihuiChoubeiStepViewHolder target;

  public YeweihuiChoubeiAdapter$YeweihuiChoubeiStepViewHolder_ViewBinding(YeweihuiChoubeiAdapter.YeweihuiChoubeiStepViewHolder target, View source) {
    this.target = target;

    // A missing or wrongly typed view fails here, and the quoted field name appears in the error.
    target.noticeImg = Utils.findRequiredViewAsType(source, R.id.notice_img, "field 'noticeImg'", ImageView.class);
    target.noticeTitle = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'noticeTitle'", TextView.class);
    target.noticeDate = Utils.findRequiredViewAsType(source, R.id.notice_date, "field 'noticeDate'", TextView.class);
  }

  @Override
  public void unbind() {
    YeweihuiChoubeiAdapter.YeweihuiChoubeiStepViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeImg = null;
    target.noticeTitle = null;
    target.noticeDate = null;
  }
}
