/*
 * Wires the six views of a person-row holder from the row's root view and releases them again. The
 * constructor looks up each view by resource id and expected type. unbind nulls the same fields,
 * so both lists must match the holder's @BindView fields.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class HomePeopleListAdapter$AdminListViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; it is null afterwards, and that null is what marks the bindings
   * as cleared.
   */
  private HomePeopleListAdapter.AdminListViewHolder target;

  public HomePeopleListAdapter$AdminListViewHolder_ViewBinding(
      HomePeopleListAdapter.AdminListViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from the row layout or
    // the view there has another type.
    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
    target.opBtn = Utils.findRequiredViewAsType(source, R.id.op_btn, "field 'opBtn'", TextView.class);
    target.adminName = Utils.findRequiredViewAsType(source, R.id.admin_name, "field 'adminName'", TextView.class);
    target.identity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'identity'", TextView.class);
    target.nameAndIdentity = Utils.findRequiredViewAsType(source, R.id.name_and_identity, "field 'nameAndIdentity'", LinearLayout.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }



  public void unbind() {
    HomePeopleListAdapter.AdminListViewHolder target = this.target;
    // A second unbind throws instead of doing nothing, because target was nulled by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userHeader = null;
    target.opBtn = null;
    target.adminName = null;
    target.identity = null;
    target.nameAndIdentity = null;
    target.time = null;
  }
}
