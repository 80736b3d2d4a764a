/*
 * Binds a confirmation row holder's avatar, state label, user name, date, identity text and info
 * container to the views under its root, and releases them all on unbind.
 */
package com.syrorix.xilin.adapter;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class YeweihuiMembersConfirmListAdapter$UserConfirmViewHolder_ViewBinding implements Unbinder {
    private YeweihuiMembersConfirmListAdapter.UserConfirmViewHolder target;

    public YeweihuiMembersConfirmListAdapter$UserConfirmViewHolder_ViewBinding(YeweihuiMembersConfirmListAdapter.UserConfirmViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws, quoting the field description, if source has no view with
        // that id or the view is not of the requested class. The constructor therefore never
        // leaves a field half bound.
        target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.opDate = Utils.findRequiredViewAsType(source, R.id.op_date, "field 'opDate'", TextView.class);
        target.identity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'identity'", TextView.class);
        target.userInfoContainer = Utils.findRequiredViewAsType(source, R.id.user_info_container, "field 'userInfoContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YeweihuiMembersConfirmListAdapter.UserConfirmViewHolder target = this.target;
        // unbind works only once: target is nulled before the fields, so calling it again throws
        // IllegalStateException rather than touching a holder already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userHeader = null;
        target.state = null;
        target.userName = null;
        target.opDate = null;
        target.identity = null;
        target.userInfoContainer = null;
    }
}
