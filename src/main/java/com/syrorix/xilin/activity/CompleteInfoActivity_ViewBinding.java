/*
 * Connects a CompleteInfoActivity to its layout. It looks up the title, avatar image, sex and
 * skill labels and name field by id. Clicks on the avatar, sex row, skill row and commit button
 * all go to the activity's one onClick. Those four clickable views are also kept in fields so
 * unbind can detach their listeners. Unbind nulls the activity reference first, so calling it
 * twice throws IllegalStateException.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class CompleteInfoActivity_ViewBinding implements Unbinder {
  private CompleteInfoActivity target;

  private View logoView;
  private View sexSelectView;
  private View skillSelectView;
  private View commitInfoView;

  public CompleteInfoActivity_ViewBinding(final CompleteInfoActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    View view;
    // The logo is both a field and a click target. It is fetched once, cast separately for the
    // field, and the same instance receives the listener; the description string names both for
    // error messages.
    view = Utils.findRequiredView(source, R.id.logo, "field 'logo' and method 'onClick'");
    target.logo = Utils.castView(view, R.id.logo, "field 'logo'", ImageView.class);
    logoView = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a fast
    // double tap starts one picker or one commit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.skill = Utils.findRequiredViewAsType(source, R.id.skill, "field 'skill'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
    // sex_select has no activity field, only a listener, so the view is held only in sexSelectView
    // for unbind.
    view = Utils.findRequiredView(source, R.id.sex_select, "method 'onClick'");
    sexSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.skill_select, "method 'onClick'");
    skillSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_info, "method 'onClick'");
    commitInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CompleteInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.logo = null;
    target.sex = null;
    target.skill = null;
    target.userName = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the unbound activity.
    logoView.setOnClickListener(null);
    logoView = null;
    sexSelectView.setOnClickListener(null);
    sexSelectView = null;
    skillSelectView.setOnClickListener(null);
    skillSelectView = null;
    commitInfoView.setOnClickListener(null);
    commitInfoView = null;
  }
}
