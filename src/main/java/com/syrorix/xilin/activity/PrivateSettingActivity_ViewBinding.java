/*
 * Binds PrivateSettingActivity's seven view fields from the source view. Debounced clicks on the
 * three container rows go to target.onViewClicked, where the activity switches on the view id. The
 * three container views are also kept in private fields so unbind can strip their listeners after
 * the target's fields are cleared. unbind clears once; calling it again throws
 * IllegalStateException.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class PrivateSettingActivity_ViewBinding implements Unbinder {
  private PrivateSettingActivity target;

  /**
   * Holds the row view separately because unbind nulls target.realNameConfirmContainer before
   * removing the listener.
   */
  private View realNameConfirmView;

  private View registFaceView;

  private View registCarsView;

  public PrivateSettingActivity_ViewBinding(final PrivateSettingActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.realNameConfirmNow = Utils.findRequiredViewAsType(source, R.id.real_name_confirm_now, "field 'realNameConfirmNow'", TextView.class);
    View view;
    // The description names both uses of this view, so a missing-view error points at the field
    // and at the onViewClicked binding.
    view = Utils.findRequiredView(source, R.id.real_name_confirm_container, "field 'realNameConfirmContainer' and method 'onViewClicked'");
    target.realNameConfirmContainer = Utils.castView(view, R.id.real_name_confirm_container, "field 'realNameConfirmContainer'", LinearLayout.class);
    realNameConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Status text views carry no listener; only their container rows are clickable.
    target.registFaceNow = Utils.findRequiredViewAsType(source, R.id.regist_face_now, "field 'registFaceNow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.regist_face_container, "field 'registFaceContainer' and method 'onViewClicked'");
    target.registFaceContainer = Utils.castView(view, R.id.regist_face_container, "field 'registFaceContainer'", LinearLayout.class);
    registFaceView = view;
    // All three rows use the same onViewClicked, so a new row needs a matching case there or its
    // clicks fall through the switch unhandled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.registCarsNow = Utils.findRequiredViewAsType(source, R.id.regist_cars_now, "field 'registCarsNow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.regist_cars_container, "field 'registCarsContainer' and method 'onViewClicked'");
    target.registCarsContainer = Utils.castView(view, R.id.regist_cars_container, "field 'registCarsContainer'", LinearLayout.class);
    registCarsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PrivateSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.realNameConfirmNow = null;
    target.realNameConfirmContainer = null;
    target.registFaceNow = null;
    target.registFaceContainer = null;
    target.registCarsNow = null;
    target.registCarsContainer = null;

    // Listeners are removed last, through the saved views, so no click can reach the unbound
    // activity.
    realNameConfirmView.setOnClickListener(null);
    realNameConfirmView = null;
    registFaceView.setOnClickListener(null);
    registFaceView = null;
    registCarsView.setOnClickListener(null);
    registCarsView = null;
  }
}
