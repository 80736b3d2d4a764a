/*
 * Binds six views of a user row to the holder's fields: avatar, name, confirm-state image, skill,
 * identity and check image. unbind nulls them all again and releases the holder.
 */
package com.syrorix.xilin.adapter;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class YeweihuiMemberInvitationListAdapter$UserViewHolder_ViewBinding implements Unbinder {
    private YeweihuiMemberInvitationListAdapter.UserViewHolder target;

    public YeweihuiMemberInvitationListAdapter$UserViewHolder_ViewBinding(YeweihuiMemberInvitationListAdapter.UserViewHolder target, View source) {
        this.target = target;

        // Each lookup runs against the row's root view and fails fast when an id is absent or has
        // the wrong widget class, so the inflated layout must contain all six ids.
        target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.confirmStates = Utils.findRequiredViewAsType(source, R.id.confirm_states, "field 'confirmStates'", ImageView.class);
        target.skill = Utils.findRequiredViewAsType(source, R.id.skill, "field 'skill'", TextView.class);
        target.identity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'identity'", TextView.class);
        target.checkImg = Utils.findRequiredViewAsType(source, R.id.check_img, "field 'checkImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YeweihuiMemberInvitationListAdapter.UserViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields makes any later unbind call throw, so the
        // views are released exactly once.
        this.target = null;

        target.headerImg = null;
        target.name = null;
        target.confirmStates = null;
        target.skill = null;
        target.identity = null;
        target.checkImg = null;
    }
}
