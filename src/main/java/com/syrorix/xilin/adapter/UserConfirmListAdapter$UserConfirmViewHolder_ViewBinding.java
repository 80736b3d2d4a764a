/*
 * Takes a row view and assigns the six views of UserConfirmListAdapter's row holder from it, then
 * nulls them in unbind. ButterKnife.bind inside the holder's constructor picks this class by the
 * holder's class name and calls this constructor.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class UserConfirmListAdapter$UserConfirmViewHolder_ViewBinding implements Unbinder {
    private UserConfirmListAdapter.UserConfirmViewHolder holder;

    public UserConfirmListAdapter$UserConfirmViewHolder_ViewBinding(UserConfirmListAdapter.UserConfirmViewHolder holder, View source) {
        this.holder = holder;
        // Every lookup is required: an id missing from the row, or a view of the wrong type,
        // throws an exception that carries the field name.
        holder.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
        holder.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
        holder.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        holder.opDate = Utils.findRequiredViewAsType(source, R.id.op_date, "field 'opDate'", TextView.class);
        holder.identity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'identity'", TextView.class);
        holder.userInfoContainer = Utils.findRequiredViewAsType(source, R.id.user_info_container, "field 'userInfoContainer'", LinearLayout.class);
    }

    // Clears the bound views
    @Override
    public void unbind() {
        UserConfirmListAdapter.UserConfirmViewHolder target = holder;
        if (target == null) {
            return;
        }
        // Setting holder to null before the fields are cleared turns any later unbind into a
        // no-op.
        holder = null;
        target.userHeader = null;
        target.state = null;
        target.userName = null;
        target.opDate = null;
        target.identity = null;
        target.userInfoContainer = null;
    }
}
