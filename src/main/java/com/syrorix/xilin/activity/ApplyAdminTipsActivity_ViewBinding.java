/*
 * Binds the views of ApplyAdminTipsActivity and routes clicks on apply_now to onViewClicked. That
 * view is looked up once and then cast, so the same instance fills the applyNow field and receives
 * the listener. It is also kept in applyNowView so that unbind can detach the listener later.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class ApplyAdminTipsActivity_ViewBinding implements Unbinder {

  private ApplyAdminTipsActivity target;

  private View applyNowView;

  public ApplyAdminTipsActivity_ViewBinding(final ApplyAdminTipsActivity target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.tipsPic = Utils.findRequiredViewAsType(source, R.id.tips_pic, "field 'tipsPic'", ImageView.class);
    View view;
    // The description names both the field and the click method, for the error raised when the id
    // is absent from the layout.
    view = Utils.findRequiredView(source, R.id.apply_now, "field 'applyNow' and method 'onViewClicked'");
    target.applyNow = Utils.castView(view, R.id.apply_now, "field 'applyNow'", TextView.class);
    applyNowView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one quick double tap cannot start
    // ApplyAdminActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // target is final so the anonymous listener can capture it; the listener therefore keeps a
        // reference to the activity until it is removed.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ApplyAdminTipsActivity target = this.target;
    // A repeated unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tips = null;
    target.tipsPic = null;
    target.applyNow = null;

    // Clearing the listener releases the captured activity reference held by the debouncing
    // listener.
    applyNowView.setOnClickListener(null);
    applyNowView = null;
  }
}
