/*
 * Wires the tips text view of the invitation list's empty-state holder to the matching view under
 * the row's root, and clears that reference again on unbind.
 */
package com.syrorix.xilin.adapter;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class YeweihuiMemberInvitationListAdapter$EmptyViewHolder_ViewBinding implements Unbinder {
    private YeweihuiMemberInvitationListAdapter.EmptyViewHolder target;

    public YeweihuiMemberInvitationListAdapter$EmptyViewHolder_ViewBinding(YeweihuiMemberInvitationListAdapter.EmptyViewHolder target, View source) {
        this.target = target;

        // Looks up R.id.tips under source and casts it to TextView. If no view has that id or the
        // view is of another class, ButterKnife throws and names the field in its message.
        target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YeweihuiMemberInvitationListAdapter.EmptyViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tips = null;
    }
}
