/*
 * Finds the image view of the empty placeholder row for its holder and clears it on unbind, where
 * a null target makes repeat calls do nothing.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class LinliFuwuListAdapter$EmptyViewHolder_ViewBinding implements Unbinder {

    private LinliFuwuListAdapter.EmptyViewHolder target;

    public LinliFuwuListAdapter$EmptyViewHolder_ViewBinding(LinliFuwuListAdapter.EmptyViewHolder target, View source) {
        this.target = target;

        // Throws, naming the field, if the layout has no empty_image view.
        target.emptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        LinliFuwuListAdapter.EmptyViewHolder target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.emptyImage = null;
    }

}
