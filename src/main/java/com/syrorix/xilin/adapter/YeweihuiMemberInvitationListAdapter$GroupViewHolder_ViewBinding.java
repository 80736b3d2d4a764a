/*
 * Connects a group row holder's name text and arrow image to the views in its layout. The caller
 * drops both references later through unbind, after which this binding holds no holder.
 */
package com.syrorix.xilin.adapter;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class YeweihuiMemberInvitationListAdapter$GroupViewHolder_ViewBinding implements Unbinder {
    private YeweihuiMemberInvitationListAdapter.GroupViewHolder target;

    public YeweihuiMemberInvitationListAdapter$GroupViewHolder_ViewBinding(YeweihuiMemberInvitationListAdapter.GroupViewHolder target, View source) {
        this.target = target;

        target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
        // The layout id and the field both use the arrow_indexcator spelling, so renaming either
        // one means changing this line with it.
        target.arrowIndexcator = Utils.findRequiredViewAsType(source, R.id.arrow_indexcator, "field 'arrowIndexcator'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YeweihuiMemberInvitationListAdapter.GroupViewHolder target = this.target;
        // The target is read into a local and nulled first, so a second unbind finds null here and
        // throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.groupName = null;
        target.arrowIndexcator = null;
    }
}
