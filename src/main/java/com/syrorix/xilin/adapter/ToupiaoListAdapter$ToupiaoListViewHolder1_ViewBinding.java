/*
 * Connects the eleven view fields of a vote list row holder to the views with matching ids inside
 * the row's root view, and nulls them all on unbind. Each lookup checks that the view exists and
 * has the expected class, and otherwise throws an exception that names the field. A row layout
 * missing any of these ids therefore fails as soon as the holder is built, not when the field is
 * first used.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class ToupiaoListAdapter$ToupiaoListViewHolder1_ViewBinding implements Unbinder {
  private ToupiaoListAdapter.ToupiaoListViewHolder1 target;

  public ToupiaoListAdapter$ToupiaoListViewHolder1_ViewBinding(
      ToupiaoListAdapter.ToupiaoListViewHolder1 target, View source) {
    this.target = target;

    target.voteHeaderimg = Utils.findRequiredViewAsType(source, R.id.vote_headerimg, "field 'voteHeaderimg'", ImageView.class);
    target.voteState = Utils.findRequiredViewAsType(source, R.id.vote_state, "field 'voteState'", TextView.class);
    target.voteUserName = Utils.findRequiredViewAsType(source, R.id.vote_user_name, "field 'voteUserName'", TextView.class);
    target.voteTime = Utils.findRequiredViewAsType(source, R.id.vote_time, "field 'voteTime'", TextView.class);
    target.voteTitle = Utils.findRequiredViewAsType(source, R.id.vote_title, "field 'voteTitle'", TextView.class);
    target.voteType = Utils.findRequiredViewAsType(source, R.id.vote_type, "field 'voteType'", TextView.class);
    target.voteNum = Utils.findRequiredViewAsType(source, R.id.vote_num, "field 'voteNum'", TextView.class);
    // The two option containers are typed as LinearLayout because the adapter adds its pre-built
    // option rows to them as children.
    target.optionsContainer = Utils.findRequiredViewAsType(source, R.id.options_container, "field 'optionsContainer'", LinearLayout.class);
    target.optionsPercentContainer = Utils.findRequiredViewAsType(source, R.id.options_percent_container, "field 'optionsPercentContainer'", LinearLayout.class);
    target.opTips = Utils.findRequiredViewAsType(source, R.id.op_tips, "field 'opTips'", TextView.class);
    // The info container wraps the option areas, so the adapter can hide all of them at once for
    // finished votes.
    target.voteInfoContainer = Utils.findRequiredViewAsType(source, R.id.vote_info_container, "field 'voteInfoContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ToupiaoListAdapter.ToupiaoListViewHolder1 target = this.target;
    // Calling unbind twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these fields are cleared. The holder's lists of option row holders are not touched.
    target.voteHeaderimg = null;
    target.voteState = null;
    target.voteUserName = null;
    target.voteTime = null;
    target.voteTitle = null;
    target.voteType = null;
    target.voteNum = null;
    target.optionsContainer = null;
    target.optionsPercentContainer = null;
    target.opTips = null;
    target.voteInfoContainer = null;
  }
}
