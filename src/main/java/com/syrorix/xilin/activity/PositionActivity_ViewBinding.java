/*
 * Fills PositionActivity's eight view fields from the source view. Only invitationCode also gets a
 * click handler, which forwards debounced clicks to target.onClick. That view is kept in
 * invitationCodeView so unbind can remove its listener after clearing the fields. A second unbind
 * throws IllegalStateException because target is null by then.
 */
package com.syrorix.xilin.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class PositionActivity_ViewBinding implements Unbinder {
  private PositionActivity target;

  /**
   * Kept separately because unbind nulls target.invitationCode before it clears the listener.
   */
  private View invitationCodeView;

  public PositionActivity_ViewBinding(final PositionActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
    target.courtList = Utils.findRequiredViewAsType(source, R.id.court_list, "field 'courtList'", RecyclerView.class);
    target.titleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'titleContainer'", LinearLayout.class);
    target.emptyContent = Utils.findRequiredViewAsType(source, R.id.empty_content, "field 'emptyContent'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.invitation_code, "field 'invitationCode' and method 'onClick'");
    target.invitationCode = Utils.castView(view, R.id.invitation_code, "field 'invitationCode'", TextView.class);
    invitationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.addCommunity = Utils.findRequiredViewAsType(source, R.id.add_community, "field 'addCommunity'", TextView.class);
    target.reLocationContainer = Utils.findRequiredViewAsType(source, R.id.re_location_container, "field 'reLocationContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PositionActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.searchInput = null;
    target.courtList = null;
    target.titleContainer = null;
    target.emptyContent = null;
    target.invitationCode = null;
    target.addCommunity = null;
    target.reLocationContainer = null;

    // Removing the listener breaks the link from the view back to the activity captured by the
    // listener.
    invitationCodeView.setOnClickListener(null);
    invitationCodeView = null;
  }
}
