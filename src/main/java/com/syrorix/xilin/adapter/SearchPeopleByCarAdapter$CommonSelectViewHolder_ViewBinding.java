/*
 * Links a SearchPeopleByCarAdapter row holder to its plate text, brand text, user name text and
 * avatar image by id, with class checks. unbind clears all four fields and the holder reference,
 * so a repeat call throws.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class SearchPeopleByCarAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
  private SearchPeopleByCarAdapter.CommonSelectViewHolder target;

  public SearchPeopleByCarAdapter$CommonSelectViewHolder_ViewBinding(SearchPeopleByCarAdapter.CommonSelectViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is missing under source or the view has
    // another class.
    target.carNum = Utils.findRequiredViewAsType(source, R.id.car_num, "field 'carNum'", TextView.class);
    target.brandName = Utils.findRequiredViewAsType(source, R.id.brand_name, "field 'brandName'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userHeaderImg = Utils.findRequiredViewAsType(source, R.id.user_header_img, "field 'userHeaderImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchPeopleByCarAdapter.CommonSelectViewHolder target = this.target;
    // target is nulled just below, so only the first unbind passes this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carNum = null;
    target.brandName = null;
    target.userName = null;
    target.userHeaderImg = null;
  }
}
