/*
 * Binds the activity's four views by id into its fields and routes clicks on the send button to
 * onClick; unbind clears the fields and the listener again.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;

public class YeweihuiTongzhiGuanliyuanActivity_ViewBinding implements Unbinder {
  private YeweihuiTongzhiGuanliyuanActivity target;

  private View btnSendView;

  public YeweihuiTongzhiGuanliyuanActivity_ViewBinding(final YeweihuiTongzhiGuanliyuanActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.imgGrid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'imgGrid'", NFNineGridEditView.class);
    target.selectedPicCount = Utils.findRequiredViewAsType(source, R.id.selected_pic_count, "field 'selectedPicCount'", TextView.class);
    // The send button is first fetched as a plain View so that one reference can carry the click
    // listener and later be detached in unbind.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", TextView.class);
    btnSendView = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    YeweihuiTongzhiGuanliyuanActivity target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imgGrid = null;
    target.selectedPicCount = null;
    target.btnSend = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
