/*
 * Fills a court selection row holder's three view fields, for the court name, the address and the
 * marker image, by looking up their ids in the row. unbind sets those fields back to null. A
 * lookup throws if a view is missing or of the wrong type. unbind works once, and a second call
 * throws because the target is already cleared.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class CourtChangeListAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
    private CourtChangeListAdapter.CommonSelectViewHolder target;

    public CourtChangeListAdapter$CommonSelectViewHolder_ViewBinding(CourtChangeListAdapter.CommonSelectViewHolder target, View source) {
        this.target = target;

        target.courtName = Utils.findRequiredViewAsType(source, R.id.court_name, "field 'courtName'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.nowSelectedImg = Utils.findRequiredViewAsType(source, R.id.now_selected_img, "field 'nowSelectedImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        CourtChangeListAdapter.CommonSelectViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first, so any later unbind call fails the check above.
        this.target = null;

        target.courtName = null;
        target.address = null;
        target.nowSelectedImg = null;
    }
}
