/*
 * Connects YeweihuiNotFoundActivity to its layout. The constructor looks up the title, the name
 * text and three clickable views in source, stores them in the activity's fields, and sends clicks
 * on the three clickable views to the activity's onClick. The clickable views are also kept in
 * this object's own fields, because unbind must reach them to remove their listeners after the
 * activity's fields are nulled. unbind may run once; a second call finds target null and throws.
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

public class YeweihuiNotFoundActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, so it also serves as the already-unbound
   * flag.
   */
  private YeweihuiNotFoundActivity target;

  private View viewKnowledgeTips;

  private View viewHadFound;

  private View viewHaveNoFound;

  public YeweihuiNotFoundActivity_ViewBinding(final YeweihuiNotFoundActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.yeweihuiName = Utils.findRequiredViewAsType(source, R.id.yeweihui_name, "field 'yeweihuiName'", TextView.class);
    // A required lookup throws with an exception naming the quoted field if the layout has no view
    // with this id, so a renamed id shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.yeweihui_knowledge_tips, "field 'yeweihuiKnowledgeTips' and method 'onClick'");
    target.yeweihuiKnowledgeTips = Utils.castView(view, R.id.yeweihui_knowledge_tips, "field 'yeweihuiKnowledgeTips'", LinearLayout.class);
    viewKnowledgeTips = view;
    // The DebouncingOnClickListener only passes the clicked view on to target.onClick. It adds no
    // handling of its own.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yeweihui_had_found, "field 'yeweihuiHadFound' and method 'onClick'");
    target.yeweihuiHadFound = Utils.castView(view, R.id.yeweihui_had_found, "field 'yeweihuiHadFound'", TextView.class);
    viewHadFound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yeweihui_have_no_found, "field 'yeweihuiHaveNoFound' and method 'onClick'");
    target.yeweihuiHaveNoFound = Utils.castView(view, R.id.yeweihui_have_no_found, "field 'yeweihuiHaveNoFound'", TextView.class);
    viewHaveNoFound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YeweihuiNotFoundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.yeweihuiName = null;
    target.yeweihuiKnowledgeTips = null;
    target.yeweihuiHadFound = null;
    target.yeweihuiHaveNoFound = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold the
    // anonymous listeners that capture target.
    viewKnowledgeTips.setOnClickListener(null);
    viewKnowledgeTips = null;
    viewHadFound.setOnClickListener(null);
    viewHadFound = null;
    viewHaveNoFound.setOnClickListener(null);
    viewHaveNoFound = null;
  }
}
