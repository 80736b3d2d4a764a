/*
 * Attaches the invite row holder's inviteNow text view to its layout view and clears that
 * reference on unbind.
 */
package com.syrorix.xilin.adapter;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class YeweihuiMemberListAdapter$InviteViewHolder_ViewBinding implements Unbinder {
    private YeweihuiMemberListAdapter.InviteViewHolder target;

    public YeweihuiMemberListAdapter$InviteViewHolder_ViewBinding(YeweihuiMemberListAdapter.InviteViewHolder target, View source) {
        this.target = target;

        // ButterKnife throws here when source has no R.id.invite_now TextView, naming the field in
        // the message.
        target.inviteNow = Utils.findRequiredViewAsType(source, R.id.invite_now, "field 'inviteNow'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YeweihuiMemberListAdapter.InviteViewHolder target = this.target;
        // A null target means unbind already ran, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inviteNow = null;
    }
}
