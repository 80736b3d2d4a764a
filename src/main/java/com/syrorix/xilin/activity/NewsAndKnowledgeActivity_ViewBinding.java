/*
 * Wires the views of a NewsAndKnowledgeActivity into its fields and sends clicks on the four tab
 * views to its onViewClicked method, then undoes that wiring on unbind. The constructor looks up
 * each view by id in the source view and throws if one is missing or of the wrong type. It keeps
 * the four clickable views in its own fields so that unbind can remove their listeners after it
 * clears the target's fields.
 */
package com.syrorix.xilin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NoScrollViewPager;

public class NewsAndKnowledgeActivity_ViewBinding implements Unbinder {
  private NewsAndKnowledgeActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the other three tab fields
   * work the same way.
   */
  private View viewTab1;

  private View viewTab2;

  private View viewTab3;

  private View viewTab4;

  @UiThread
  public NewsAndKnowledgeActivity_ViewBinding(final NewsAndKnowledgeActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    view = Utils.findRequiredView(source, R.id.tab1, "field 'tab1' and method 'onViewClicked'");
    target.tab1 = Utils.castView(view, R.id.tab1, "field 'tab1'", TextView.class);
    viewTab1 = view;
    // Butter Knife's DebouncingOnClickListener ignores a further click until its re-enable has
    // been posted to the main thread, so a quick double tap runs the handler once. All four tabs
    // call the same onViewClicked, with the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab2, "field 'tab2' and method 'onViewClicked'");
    target.tab2 = Utils.castView(view, R.id.tab2, "field 'tab2'", TextView.class);
    viewTab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab3, "field 'tab3' and method 'onViewClicked'");
    target.tab3 = Utils.castView(view, R.id.tab3, "field 'tab3'", TextView.class);
    viewTab3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab4, "field 'tab4' and method 'onViewClicked'");
    target.tab4 = Utils.castView(view, R.id.tab4, "field 'tab4'", TextView.class);
    viewTab4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.newsViewpager = Utils.findRequiredViewAsType(source, R.id.news_viewpager, "field 'newsViewpager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAndKnowledgeActivity target = this.target;
    // A second call to unbind throws here, because the target reference is cleared just below, so
    // the views are never touched twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.tab4 = null;
    target.newsViewpager = null;

    // Each listener refers to the target, so removing it stops the tab view from holding a
    // reference to the activity.
    viewTab1.setOnClickListener(null);
    viewTab1 = null;
    viewTab2.setOnClickListener(null);
    viewTab2 = null;
    viewTab3.setOnClickListener(null);
    viewTab3 = null;
    viewTab4.setOnClickListener(null);
    viewTab4 = null;
  }
}
