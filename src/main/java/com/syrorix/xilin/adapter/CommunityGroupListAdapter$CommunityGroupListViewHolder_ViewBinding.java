/*
 * Links a community group row holder to the views inside its row and later releases them. The
 * constructor looks up six views by id in the row and stores each in the matching holder field,
 * and unbind sets those same fields back to null. Each lookup throws an exception naming the field
 * if the row has no view with that id, or has one of another type.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.NineGridImageView;
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

public class CommunityGroupListAdapter$CommunityGroupListViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. The constructor sets it and the first unbind nulls it, which is how a
     * repeat call is detected.
     */
    private CommunityGroupListAdapter.CommunityGroupListViewHolder target;

    public CommunityGroupListAdapter$CommunityGroupListViewHolder_ViewBinding(CommunityGroupListAdapter.CommunityGroupListViewHolder target, View source) {
        this.target = target;

        target.groupHeader = Utils.findRequiredViewAsType(source, R.id.group_header, "field 'groupHeader'", NineGridImageView.class);
        target.groupBadge = Utils.findRequiredViewAsType(source, R.id.group_badge, "field 'groupBadge'", MaterialBadgeTextView.class);
        target.groupHeaderContainer = Utils.findRequiredViewAsType(source, R.id.group_header_container, "field 'groupHeaderContainer'", FrameLayout.class);
        target.lastMesasgeTime = Utils.findRequiredViewAsType(source, R.id.last_mesasge_time, "field 'lastMesasgeTime'", TextView.class);
        target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
        target.lastMessage = Utils.findRequiredViewAsType(source, R.id.last_message, "field 'lastMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        CommunityGroupListAdapter.CommunityGroupListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind call fails the check above instead of
        // running again.
        this.target = null;

        target.groupHeader = null;
        target.groupBadge = null;
        target.groupHeaderContainer = null;
        target.lastMesasgeTime = null;
        target.groupName = null;
        target.lastMessage = null;
    }
}
