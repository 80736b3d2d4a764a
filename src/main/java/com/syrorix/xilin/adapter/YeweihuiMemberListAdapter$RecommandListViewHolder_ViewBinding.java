/*
 * Binds the six views of a member card onto a RecommandListViewHolder, from avatar to content
 * container, and clears every one of them on unbind.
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

public class YeweihuiMemberListAdapter$RecommandListViewHolder_ViewBinding implements Unbinder {
    private YeweihuiMemberListAdapter.RecommandListViewHolder target;

    public YeweihuiMemberListAdapter$RecommandListViewHolder_ViewBinding(YeweihuiMemberListAdapter.RecommandListViewHolder target, View source) {
        this.target = target;

        // Each lookup is by id within source and casts to the declared widget type. A missing id
        // or a view of the wrong class makes the constructor throw, so the card layout must
        // provide all six.
        target.headerImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'headerImg'", ImageView.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", TextView.class);
        target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", TextView.class);
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YeweihuiMemberListAdapter.RecommandListViewHolder target = this.target;
        // The target is read into a local and nulled before the fields are cleared, so a second
        // unbind hits this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerImg = null;
        target.state = null;
        target.name = null;
        target.position = null;
        target.remarks = null;
        target.contentContainer = null;
    }
}
