/*
 * Connects YeweihuiMemberListActivity's fields to views found in a source view and routes op_btn
 * taps, through a debouncing listener, to the activity's onClick. unbind reverses all of this and
 * may run only once.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class YeweihuiMemberListActivity_ViewBinding implements Unbinder {
  private YeweihuiMemberListActivity target;

  private View opBtnView;

  public YeweihuiMemberListActivity_ViewBinding(final YeweihuiMemberListActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.recommandList = Utils.findRequiredViewAsType(source, R.id.recommand_list, "field 'recommandList'", XRecyclerView.class);
    // One lookup serves both the opBtn field and the click wiring. The description names both uses
    // so that a missing view reports which of them failed.
    view = Utils.findRequiredView(source, R.id.op_btn, "field 'opBtn' and method 'onClick'");
    target.opBtn = Utils.castView(view, R.id.op_btn, "field 'opBtn'", TextView.class);
    // Kept so unbind can detach the listener after the target's opBtn field is cleared.
    opBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.opSep = Utils.findRequiredView(source, R.id.op_sep, "field 'opSep'");
  }

  @Override
  public void unbind() {
    YeweihuiMemberListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recommandList = null;
    target.opBtn = null;
    target.opSep = null;

    // Removes the listener so the view no longer holds a reference back to the activity.
    opBtnView.setOnClickListener(null);
    opBtnView = null;
  }

}
