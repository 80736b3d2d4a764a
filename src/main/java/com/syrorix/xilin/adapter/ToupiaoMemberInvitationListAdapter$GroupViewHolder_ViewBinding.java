/*
 * Binds the three view fields of a group row holder (name, member count and arrow image) to views
 * with matching ids inside the row's root view, and nulls them on unbind. Each lookup throws,
 * naming the field, if the view is missing or has the wrong class.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class ToupiaoMemberInvitationListAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private ToupiaoMemberInvitationListAdapter.GroupViewHolder target;

  public ToupiaoMemberInvitationListAdapter$GroupViewHolder_ViewBinding(
      ToupiaoMemberInvitationListAdapter.GroupViewHolder target, View source) {
    this.target = target;

    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.memberNum = Utils.findRequiredViewAsType(source, R.id.member_num, "field 'memberNum'", TextView.class);
    // The field and id spellings must match the holder's annotations exactly, since the lookup is
    // by id and the name only appears in the error text.
    target.arrowIndexcator = Utils.findRequiredViewAsType(source, R.id.arrow_indexcator, "field 'arrowIndexcator'", ImageView.class);
  }

  @Override
  public void unbind() {
    ToupiaoMemberInvitationListAdapter.GroupViewHolder target = this.target;
    // Unbind may run once only; a repeat call throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupName = null;
    target.memberNum = null;
    target.arrowIndexcator = null;
  }
}
