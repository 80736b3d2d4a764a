/*
 * Binds a HotComplaintViewHolder's six views from its inflated row; the constructor sets them and
 * unbind sets all six back to null after clearing target.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class HomeMessageNewAdapter$HotComplaintViewHolder_ViewBinding implements Unbinder {
  private HomeMessageNewAdapter.HotComplaintViewHolder target;

  public HomeMessageNewAdapter$HotComplaintViewHolder_ViewBinding(HomeMessageNewAdapter.HotComplaintViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, quoting the field name, when the id is absent or
    // the view has another type, and a failure stops the remaining lookups.
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.dicussNum = Utils.findRequiredViewAsType(source, R.id.dicuss_num, "field 'dicussNum'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.discussInfoContainer = Utils.findRequiredViewAsType(source, R.id.discuss_info_container, "field 'discussInfoContainer'", RelativeLayout.class);
    target.discussContent = Utils.findRequiredViewAsType(source, R.id.discuss_content, "field 'discussContent'", TextView.class);
    // findRequiredView returns a plain View, so no type is checked for the separator.
    target.discussSep = Utils.findRequiredView(source, R.id.discuss_sep, "field 'discussSep'");
  }

  @Override
  public void unbind() {
    HomeMessageNewAdapter.HotComplaintViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw instead of clearing the fields again.
    this.target = null;

    target.photo = null;
    target.dicussNum = null;
    target.userName = null;
    target.discussInfoContainer = null;
    target.discussContent = null;
    target.discussSep = null;
  }
}
