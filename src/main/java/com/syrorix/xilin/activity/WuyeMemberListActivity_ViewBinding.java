/*
 * Binds the member-list activity's title and list views by id, failing if a view is missing or of
 * the wrong type, and sets both back to null on unbind.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class WuyeMemberListActivity_ViewBinding implements Unbinder {
    /**
     * This becomes null after unbind, which is how a repeated unbind is detected and rejected with
     * an exception.
     */
    private WuyeMemberListActivity target;

    public WuyeMemberListActivity_ViewBinding(WuyeMemberListActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.wuyeMemberList = Utils.findRequiredViewAsType(source, R.id.wuye_member_list, "field 'wuyeMemberList'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        WuyeMemberListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.wuyeMemberList = null;
    }
}
