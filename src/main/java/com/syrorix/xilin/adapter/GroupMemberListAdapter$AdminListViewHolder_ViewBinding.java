/*
 * Connects the six view fields of a GroupMemberListAdapter.AdminListViewHolder to children of an
 * inflated member row, and clears them on unbind. The constructor finds each id under the source
 * view with a type check; unbind nulls the fields. A binding can be cleared only once, since a
 * second unbind finds the target already dropped and throws.
 */
package com.syrorix.xilin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.SwipeItemLayout;

public class GroupMemberListAdapter$AdminListViewHolder_ViewBinding implements Unbinder {
	private GroupMemberListAdapter.AdminListViewHolder target;

	@UiThread
	public GroupMemberListAdapter$AdminListViewHolder_ViewBinding(GroupMemberListAdapter.AdminListViewHolder target,
			View source) {
		this.target = target;

		// Each lookup fails, with an error naming the field, if the layout lacks the id or the
		// view has another class. The swipe container must therefore be a SwipeItemLayout in the
		// layout.
		target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
		target.adminName = Utils.findRequiredViewAsType(source, R.id.admin_name, "field 'adminName'", TextView.class);
		target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
		target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", Button.class);
		target.groupOwner = Utils.findRequiredViewAsType(source, R.id.group_owner, "field 'groupOwner'", TextView.class);
		target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeItemLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		GroupMemberListAdapter.AdminListViewHolder target = this.target;
		// The target field is cleared before the views, so any later unbind call on this object
		// throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.userHeader = null;
		target.adminName = null;
		target.contentContainer = null;
		target.delete = null;
		target.groupOwner = null;
		target.swipeContainer = null;
	}
}
