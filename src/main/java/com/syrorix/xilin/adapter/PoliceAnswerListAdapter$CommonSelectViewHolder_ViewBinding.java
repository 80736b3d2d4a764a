/*
 * Binds the post row of the answer list: the constructor resolves seven views from
 * item_police_answer_list by id, and unbind() nulls them once. Every lookup is required and
 * type-checked, so a missing or wrongly typed view fails when the holder is created.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class PoliceAnswerListAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
  private PoliceAnswerListAdapter.CommonSelectViewHolder target;

  public PoliceAnswerListAdapter$CommonSelectViewHolder_ViewBinding(
      PoliceAnswerListAdapter.CommonSelectViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the class differs, so every field
    // below is non-null after construction.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    // The post image view is bound here; the adapter hides it when the post has no image.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.discussMemberNum = Utils.findRequiredViewAsType(source, R.id.discuss_member_num, "field 'discussMemberNum'", TextView.class);
    // Marker that the adapter shows only when the post has at least one police reply.
    target.replyState = Utils.findRequiredViewAsType(source, R.id.reply_state, "field 'replyState'", TextView.class);
  }

  @Override
  public void unbind() {
    PoliceAnswerListAdapter.CommonSelectViewHolder target = this.target;
    // The first unbind() clears target, so a second call fails here with "Bindings already
    // cleared."
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.date = null;
    target.userName = null;
    target.content = null;
    target.img = null;
    target.discussMemberNum = null;
    target.replyState = null;
  }
}
