/*
 * Connects the activity's annotated fields and click handler to the inflated views: the
 * constructor looks each id up in the source view and stores it in the target, and unbind undoes
 * every assignment. Each lookup is checked against the expected type, so a missing or mismatched
 * view fails while binding rather than later. The two container views are kept here as well so
 * unbind can detach their listeners.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class YeweihuiRuzhuActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the binding as released.
   */
  private YeweihuiRuzhuActivity target;

  private View identityContainerView;
  private View remarkContainerView;

  public YeweihuiRuzhuActivity_ViewBinding(final YeweihuiRuzhuActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.yeweihuiTips = Utils.findRequiredViewAsType(source, R.id.yeweihui_tips, "field 'yeweihuiTips'", TextView.class);
    target.realNameInput = Utils.findRequiredViewAsType(source, R.id.real_name_input, "field 'realNameInput'", EditText.class);
    target.nicknameContainer = Utils.findRequiredViewAsType(source, R.id.nickname_container, "field 'nicknameContainer'", LinearLayout.class);
    target.identity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'identity'", TextView.class);
    // Looked up untyped first because this view needs both the field and a click listener; the
    // typed cast follows separately.
    View view = Utils.findRequiredView(source, R.id.identity_container, "field 'identityContainer' and method 'onClick'");
    target.identityContainer = Utils.castView(view, R.id.identity_container, "field 'identityContainer'", RelativeLayout.class);
    identityContainerView = view;
    // The debouncing wrapper drops rapid repeat clicks before forwarding to the activity's
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.doNotJoin = Utils.findRequiredViewAsType(source, R.id.do_not_join, "field 'doNotJoin'", TextView.class);
    target.joinNow = Utils.findRequiredViewAsType(source, R.id.join_now, "field 'joinNow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remark_container, "field 'remarkContainer' and method 'onClick'");
    target.remarkContainer = Utils.castView(view, R.id.remark_container, "field 'remarkContainer'", RelativeLayout.class);
    remarkContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    YeweihuiRuzhuActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.userHeader = null;
    target.userName = null;
    target.yeweihuiTips = null;
    target.realNameInput = null;
    target.nicknameContainer = null;
    target.identity = null;
    target.identityContainer = null;
    target.doNotJoin = null;
    target.joinNow = null;
    target.remarkContainer = null;

    // Clearing the listeners stops these views from holding the activity through the anonymous
    // callbacks, which capture target.
    identityContainerView.setOnClickListener(null);
    identityContainerView = null;
    remarkContainerView.setOnClickListener(null);
    remarkContainerView = null;
  }
}
