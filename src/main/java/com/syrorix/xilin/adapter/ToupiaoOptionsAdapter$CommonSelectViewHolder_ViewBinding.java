/*
 * Binds the option row holder's name text view by id inside the row's root view, and nulls it on
 * unbind. Binding throws if the view is missing or is not a TextView.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class ToupiaoOptionsAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
  private ToupiaoOptionsAdapter.CommonSelectViewHolder target;

  public ToupiaoOptionsAdapter$CommonSelectViewHolder_ViewBinding(
      ToupiaoOptionsAdapter.CommonSelectViewHolder target, View source) {
    this.target = target;

    target.voteOptionName = Utils.findRequiredViewAsType(source, R.id.vote_option_name, "field 'voteOptionName'", TextView.class);
  }

  @Override
  public void unbind() {
    ToupiaoOptionsAdapter.CommonSelectViewHolder target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voteOptionName = null;
  }
}
