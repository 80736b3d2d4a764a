/*
 * Fills a document row holder's six view fields from the row by id: the loading icon, the state
 * text and its container, the title, the source and the publish time. unbind sets them all back to
 * null. Any lookup throws with the field name if that view is missing or of another type.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class DocListAdapter$NotificationListViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by the first unbind. A null here means the bindings were
     * already cleared.
     */
    private DocListAdapter.NotificationListViewHolder target;

    public DocListAdapter$NotificationListViewHolder_ViewBinding(DocListAdapter.NotificationListViewHolder target, View source) {
        this.target = target;

        target.attachmentLoading = Utils.findRequiredViewAsType(source, R.id.attachment_loading, "field 'attachmentLoading'", ImageView.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
        target.stateContainer = Utils.findRequiredViewAsType(source, R.id.state_container, "field 'stateContainer'", FrameLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.from = Utils.findRequiredViewAsType(source, R.id.from, "field 'from'", TextView.class);
        target.pubTime = Utils.findRequiredViewAsType(source, R.id.pub_time, "field 'pubTime'", TextView.class);
    }

    @Override
    public void unbind() {
        DocListAdapter.NotificationListViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields, so a repeated unbind fails the check above.
        this.target = null;

        target.attachmentLoading = null;
        target.state = null;
        target.stateContainer = null;
        target.title = null;
        target.from = null;
        target.pubTime = null;
    }
}
