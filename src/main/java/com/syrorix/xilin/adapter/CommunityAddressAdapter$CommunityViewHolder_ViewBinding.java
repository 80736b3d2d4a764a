/*
 * Connects each view field of a community row holder to the view with the matching id in the
 * inflated row, and clears them all again on unbind. The constructor does every lookup at once, so
 * a row layout missing any of the twelve ids fails when the holder is built, not when the adapter
 * first touches the field. unbind clears the stored holder reference first, then nulls every field
 * in the same order the constructor set them.
 */
package com.syrorix.xilin.adapter;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.kyleduo.switchbutton.SwitchButton;

public class CommunityAddressAdapter$CommunityViewHolder_ViewBinding implements Unbinder {
  private CommunityAddressAdapter.CommunityViewHolder target;

  /**
   * The quoted field names only label the error raised when a view is missing. The class argument
   * casts the found view, so an id that points at a different widget type also fails here.
   */
  public CommunityAddressAdapter$CommunityViewHolder_ViewBinding(CommunityAddressAdapter.CommunityViewHolder target,
      View source) {
    this.target = target;

    target.communityName = Utils.findRequiredViewAsType(source, R.id.community_name, "field 'communityName'", TextView.class);
    target.doorNum = Utils.findRequiredViewAsType(source, R.id.door_num, "field 'doorNum'", TextView.class);
    target.confirmStateImg = Utils.findRequiredViewAsType(source, R.id.confirm_state_img, "field 'confirmStateImg'", ImageView.class);
    target.confirmState = Utils.findRequiredViewAsType(source, R.id.confirm_state, "field 'confirmState'", TextView.class);
    target.isOpen = Utils.findRequiredViewAsType(source, R.id.is_open, "field 'isOpen'", SwitchButton.class);
    target.reconfirm = Utils.findRequiredViewAsType(source, R.id.reconfirm, "field 'reconfirm'", TextView.class);
    target.exitCommunity = Utils.findRequiredViewAsType(source, R.id.exit_community, "field 'exitCommunity'", TextView.class);
    target.identity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'identity'", TextView.class);
    target.changeCurrentCommunity = Utils.findRequiredViewAsType(source, R.id.change_current_community, "field 'changeCurrentCommunity'", TextView.class);
    target.opbtnsContainer = Utils.findRequiredViewAsType(source, R.id.opbtns_container, "field 'opbtnsContainer'", LinearLayout.class);
    target.confirmStateContainer = Utils.findRequiredViewAsType(source, R.id.confirm_state_container, "field 'confirmStateContainer'", RelativeLayout.class);
    // bottomSep is looked up without a type, so any View with this id is accepted.
    target.bottomSep = Utils.findRequiredView(source, R.id.bottom_sep, "field 'bottomSep'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityAddressAdapter.CommunityViewHolder target = this.target;
    // The holder is copied to a local and the stored reference cleared before any field is nulled,
    // so a repeated call throws instead of touching a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.communityName = null;
    target.doorNum = null;
    target.confirmStateImg = null;
    target.confirmState = null;
    target.isOpen = null;
    target.reconfirm = null;
    target.exitCommunity = null;
    target.identity = null;
    target.changeCurrentCommunity = null;
    target.opbtnsContainer = null;
    target.confirmStateContainer = null;
    target.bottomSep = null;
  }
}
