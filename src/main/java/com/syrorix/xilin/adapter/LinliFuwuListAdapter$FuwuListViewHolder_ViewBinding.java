/*
 * Wires the six views of a service list row into its holder by id, and on unbind clears them
 * together with the holder reference so the holder no longer points at the row's views.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class LinliFuwuListAdapter$FuwuListViewHolder_ViewBinding implements Unbinder {

    private LinliFuwuListAdapter.FuwuListViewHolder target;

    public LinliFuwuListAdapter$FuwuListViewHolder_ViewBinding(LinliFuwuListAdapter.FuwuListViewHolder target, View source) {
        this.target = target;

        // Each view is cast to the field's declared type as it is found; a missing id or wrong
        // type fails here with the field named in the message.
        target.coverimg = Utils.findRequiredViewAsType(source, R.id.coverimg, "field 'coverimg'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.soldcount = Utils.findRequiredViewAsType(source, R.id.soldcount, "field 'soldcount'", TextView.class);
        target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
        target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    }

    @Override
    public void unbind() {
        LinliFuwuListAdapter.FuwuListViewHolder target = this.target;
        // A null target means unbind already ran, so a second call is a no-op.
        if (target == null) {
            return;
        }
        this.target = null;

        target.coverimg = null;
        target.title = null;
        target.soldcount = null;
        target.cost = null;
        target.headImg = null;
        target.userName = null;
    }

}
