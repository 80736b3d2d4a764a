/*
 * ButterKnife binder for the process-steps activity. It looks up the title, five labels and five
 * containers, and gives each container a debouncing click listener that forwards to the activity's
 * onClick. It keeps its own references to the five clickable views so that unbind can detach their
 * listeners after clearing the activity's fields.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class YeweihuiChengliLiuchengActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null on unbind, which also marks this binder as cleared.
   */
  private YeweihuiChengliLiuchengActivity target;

  /**
   * These are kept separately from the activity fields because unbind nulls those fields first and
   * still needs the views to remove listeners.
   */
  private View liucheng1ContainerView;

  private View liucheng2ContainerView;

  private View liucheng3ContainerView;

  private View liucheng4ContainerView;

  private View liucheng5ContainerView;

  public YeweihuiChengliLiuchengActivity_ViewBinding(YeweihuiChengliLiuchengActivity target,
      View source) {
    this.target = target;

    // Reused for each container: it is found once, cast for the field, stored for unbind and then
    // given a listener.
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.liucheng1 = Utils.findRequiredViewAsType(source, R.id.liucheng1, "field 'liucheng1'", TextView.class);
    // The description names both the field and the method, so a missing view produces an error
    // message that mentions both uses.
    view = Utils.findRequiredView(source, R.id.liucheng1_container, "field 'liucheng1Container' and method 'onClick'");
    target.liucheng1Container = Utils.castView(view, R.id.liucheng1_container, "field 'liucheng1Container'", RelativeLayout.class);
    liucheng1ContainerView = view;
    // ButterKnife's debouncing listener drops further clicks until its re-enable step runs on the
    // main thread, so a fast double tap opens only one web view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.liucheng2 = Utils.findRequiredViewAsType(source, R.id.liucheng2, "field 'liucheng2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.liucheng2_container, "field 'liucheng2Container' and method 'onClick'");
    target.liucheng2Container = Utils.castView(view, R.id.liucheng2_container, "field 'liucheng2Container'", RelativeLayout.class);
    liucheng2ContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.liucheng3 = Utils.findRequiredViewAsType(source, R.id.liucheng3, "field 'liucheng3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.liucheng3_container, "field 'liucheng3Container' and method 'onClick'");
    target.liucheng3Container = Utils.castView(view, R.id.liucheng3_container, "field 'liucheng3Container'", RelativeLayout.class);
    liucheng3ContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.liucheng4 = Utils.findRequiredViewAsType(source, R.id.liucheng4, "field 'liucheng4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.liucheng4_container, "field 'liucheng4Container' and method 'onClick'");
    target.liucheng4Container = Utils.castView(view, R.id.liucheng4_container, "field 'liucheng4Container'", RelativeLayout.class);
    liucheng4ContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.liucheng5 = Utils.findRequiredViewAsType(source, R.id.liucheng5, "field 'liucheng5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.liucheng5_container, "field 'liucheng5Container' and method 'onClick'");
    target.liucheng5Container = Utils.castView(view, R.id.liucheng5_container, "field 'liucheng5Container'", RelativeLayout.class);
    liucheng5ContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    YeweihuiChengliLiuchengActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields stops it from holding views after unbind.
    target.title = null;
    target.liucheng1 = null;
    target.liucheng1Container = null;
    target.liucheng2 = null;
    target.liucheng2Container = null;
    target.liucheng3 = null;
    target.liucheng3Container = null;
    target.liucheng4 = null;
    target.liucheng4Container = null;
    target.liucheng5 = null;
    target.liucheng5Container = null;

    // Removing each listener stops the views from calling back into the activity after unbind; the
    // stored reference is then dropped.
    liucheng1ContainerView.setOnClickListener(null);
    liucheng1ContainerView = null;
    liucheng2ContainerView.setOnClickListener(null);
    liucheng2ContainerView = null;
    liucheng3ContainerView.setOnClickListener(null);
    liucheng3ContainerView = null;
    liucheng4ContainerView.setOnClickListener(null);
    liucheng4ContainerView = null;
    liucheng5ContainerView.setOnClickListener(null);
    liucheng5ContainerView = null;
  }
}
