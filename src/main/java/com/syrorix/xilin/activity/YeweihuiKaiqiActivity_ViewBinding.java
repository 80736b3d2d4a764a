/*
 * Connects a YeweihuiKaiqiActivity to its inflated layout in the Butter Knife pattern. The
 * constructor looks up each required view by ID and stores it in the activity's fields. It wires
 * three row containers and the lijikaiqi view to the activity's single onClick, which must tell
 * them apart by view ID. The binder keeps its own references to the clickable views so that unbind
 * can later detach their listeners; unbind may run only once, after construction.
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

public class YeweihuiKaiqiActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binder as already
   * unbound.
   */
  private YeweihuiKaiqiActivity target;

  /**
   * Held only so unbind can remove this view's click listener; the other three View fields below
   * serve the same purpose.
   */
  private View foundTimeContainerView;

  private View membersContainerView;

  private View workplaceContainerView;

  private View lijikaiqiView;

  /**
   * Each findRequired call throws if the ID is absent from source or the view has another type;
   * the quoted description names the field or method in that error message.
   */
  public YeweihuiKaiqiActivity_ViewBinding(final YeweihuiKaiqiActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.selectedTime = Utils.findRequiredViewAsType(source, R.id.selected_time, "field 'selectedTime'", TextView.class);
    target.foundTimeTips = Utils.findRequiredViewAsType(source, R.id.found_time_tips, "field 'foundTimeTips'", TextView.class);
    View view;
    // The container is fetched once as a plain View so the same object can take both the typed
    // field and the click listener.
    view = Utils.findRequiredView(source, R.id.found_time_container, "field 'foundTimeContainer' and method 'onClick'");
    target.foundTimeContainer = Utils.castView(view, R.id.found_time_container, "field 'foundTimeContainer'", RelativeLayout.class);
    foundTimeContainerView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.membersTips = Utils.findRequiredViewAsType(source, R.id.members_tips, "field 'membersTips'", TextView.class);
    target.members = Utils.findRequiredViewAsType(source, R.id.members, "field 'members'", TextView.class);
    view = Utils.findRequiredView(source, R.id.members_container, "field 'membersContainer' and method 'onClick'");
    target.membersContainer = Utils.castView(view, R.id.members_container, "field 'membersContainer'", RelativeLayout.class);
    membersContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.workplaceTips = Utils.findRequiredViewAsType(source, R.id.workplace_tips, "field 'workplaceTips'", TextView.class);
    target.workplace = Utils.findRequiredViewAsType(source, R.id.workplace, "field 'workplace'", TextView.class);
    view = Utils.findRequiredView(source, R.id.workplace_container, "field 'workplaceContainer' and method 'onClick'");
    target.workplaceContainer = Utils.castView(view, R.id.workplace_container, "field 'workplaceContainer'", RelativeLayout.class);
    workplaceContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view gets a listener only; the activity has no field for it, so the binder's own
    // reference is what lets unbind reach it.
    view = Utils.findRequiredView(source, R.id.lijikaiqi, "method 'onClick'");
    lijikaiqiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    YeweihuiKaiqiActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.selectedTime = null;
    target.foundTimeTips = null;
    target.foundTimeContainer = null;
    target.membersTips = null;
    target.members = null;
    target.membersContainer = null;
    target.workplaceTips = null;
    target.workplace = null;
    target.workplaceContainer = null;

    // Listeners are removed as well as fields nulled, because each anonymous listener holds the
    // final target and would otherwise keep the activity reachable through the view.
    foundTimeContainerView.setOnClickListener(null);
    foundTimeContainerView = null;
    membersContainerView.setOnClickListener(null);
    membersContainerView = null;
    workplaceContainerView.setOnClickListener(null);
    workplaceContainerView = null;
    lijikaiqiView.setOnClickListener(null);
    lijikaiqiView = null;
  }
}
