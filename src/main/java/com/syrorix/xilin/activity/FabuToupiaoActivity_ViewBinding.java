/*
 * Binds FabuToupiaoActivity's views. The constructor looks up each required view by id, casts it
 * to the field's declared type and assigns it on the target. Five views (add_options and the
 * limit, type, deadline and unit containers) also get click listeners that forward to the target's
 * single onClick. unbind() nulls every field, then detaches those five listeners through the View
 * references kept here. The constructor must run first, and unbind() can succeed only once.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.kyleduo.switchbutton.SwitchButton;

public class FabuToupiaoActivity_ViewBinding implements Unbinder {
  private FabuToupiaoActivity target;

  /**
   * Each of these five references exists only so unbind() can detach its click listener. By that
   * point the matching target fields have already been nulled.
   */
  private View addOptionsView;

  private View voteLimitContainerView;

  private View voteTypeContainerView;

  private View deadLineContainerView;

  private View voteUnitContainerView;

  public FabuToupiaoActivity_ViewBinding(final FabuToupiaoActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.optionsContainer = Utils.findRequiredViewAsType(source, R.id.options_container, "field 'optionsContainer'", LinearLayout.class);
    // The view is fetched once as a plain View and then cast, so the same instance both fills
    // addOptions and receives the listener. The description string names both uses in any lookup
    // or cast error.
    view = Utils.findRequiredView(source, R.id.add_options, "field 'addOptions' and method 'onClick'");
    target.addOptions = Utils.castView(view, R.id.add_options, "field 'addOptions'", TextView.class);
    addOptionsView = view;
    // DebouncingOnClickListener drops a rapid second tap, so a fast double tap on add_options
    // should not add two rows. The clicked view is forwarded so that onClick's switch on its id
    // picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.voteType = Utils.findRequiredViewAsType(source, R.id.vote_type, "field 'voteType'", TextView.class);
    target.deadLine = Utils.findRequiredViewAsType(source, R.id.dead_line, "field 'deadLine'", TextView.class);
    target.isAnonimous = Utils.findRequiredViewAsType(source, R.id.isAnonimous, "field 'isAnonimous'", SwitchButton.class);
    target.voteUnit = Utils.findRequiredViewAsType(source, R.id.vote_unit, "field 'voteUnit'", TextView.class);
    target.voteLimit = Utils.findRequiredViewAsType(source, R.id.vote_limit, "field 'voteLimit'", TextView.class);
    // Same lookup and forwarding pattern. Clicks here open the audience picker through the
    // target's onClick.
    view = Utils.findRequiredView(source, R.id.vote_limit_container, "field 'voteLimitContainer' and method 'onClick'");
    target.voteLimitContainer = Utils.castView(view, R.id.vote_limit_container, "field 'voteLimitContainer'", RelativeLayout.class);
    voteLimitContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.voteTitle = Utils.findRequiredViewAsType(source, R.id.vote_title, "field 'voteTitle'", EditText.class);
    target.voteDescription = Utils.findRequiredViewAsType(source, R.id.vote_description, "field 'voteDescription'", EditText.class);
    view = Utils.findRequiredView(source, R.id.vote_type_container, "field 'voteTypeContainer' and method 'onClick'");
    target.voteTypeContainer = Utils.castView(view, R.id.vote_type_container, "field 'voteTypeContainer'", RelativeLayout.class);
    voteTypeContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dead_line_container, "field 'deadLineContainer' and method 'onClick'");
    target.deadLineContainer = Utils.castView(view, R.id.dead_line_container, "field 'deadLineContainer'", RelativeLayout.class);
    deadLineContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vote_unit_container, "field 'voteUnitContainer' and method 'onClick'");
    target.voteUnitContainer = Utils.castView(view, R.id.vote_unit_container, "field 'voteUnitContainer'", RelativeLayout.class);
    voteUnitContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FabuToupiaoActivity target = this.target;
    // A second unbind() fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.optionsContainer = null;
    target.addOptions = null;
    target.voteType = null;
    target.deadLine = null;
    target.isAnonimous = null;
    target.voteUnit = null;
    target.voteLimit = null;
    target.voteLimitContainer = null;
    target.voteTitle = null;
    target.voteDescription = null;
    target.voteTypeContainer = null;
    target.deadLineContainer = null;
    target.voteUnitContainer = null;

    // Listeners are detached in the same order they were attached. Each reference is then dropped,
    // so none of the five views keeps a listener that captures the activity.
    addOptionsView.setOnClickListener(null);
    addOptionsView = null;
    voteLimitContainerView.setOnClickListener(null);
    voteLimitContainerView = null;
    voteTypeContainerView.setOnClickListener(null);
    voteTypeContainerView = null;
    deadLineContainerView.setOnClickListener(null);
    deadLineContainerView = null;
    voteUnitContainerView.setOnClickListener(null);
    voteUnitContainerView = null;
  }
}
