/*
 * Finds five views by id in a source view and stores them in the activity's fields for the
 * activity's code to use. unbind nulls them again.
 */
package com.syrorix.xilin.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFRefreshLayout;

public class GroupMemberListActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the binding as released.
     */
    private GroupMemberListActivity target;

    public GroupMemberListActivity_ViewBinding(GroupMemberListActivity target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException naming the quoted field if the id is missing
        // or the view has another type.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
        target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", ImageView.class);
        target.groupMemberList = Utils.findRequiredViewAsType(source, R.id.group_member_list, "field 'groupMemberList'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", NFRefreshLayout.class);
    }

    @Override
    public void unbind() {
        GroupMemberListActivity target = this.target;
        // A second unbind throws here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.searchInput = null;
        target.clear = null;
        target.groupMemberList = null;
        target.refreshLayout = null;
    }
}
