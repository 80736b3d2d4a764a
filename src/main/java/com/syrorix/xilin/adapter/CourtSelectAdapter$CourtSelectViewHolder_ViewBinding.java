/*
 * Fills a court selection row holder's name and address text fields by looking up their ids in the
 * row, and unbind clears both fields. A missing or mistyped view makes the lookup throw. A second
 * unbind throws because the target is already null.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class CourtSelectAdapter$CourtSelectViewHolder_ViewBinding implements Unbinder {
    private CourtSelectAdapter.CourtSelectViewHolder target;

    public CourtSelectAdapter$CourtSelectViewHolder_ViewBinding(CourtSelectAdapter.CourtSelectViewHolder target, View source) {
        this.target = target;

        target.courtName = Utils.findRequiredViewAsType(source, R.id.court_name, "field 'courtName'", TextView.class);
        target.courtAddr = Utils.findRequiredViewAsType(source, R.id.court_addr, "field 'courtAddr'", TextView.class);
    }

    @Override
    public void unbind() {
        CourtSelectAdapter.CourtSelectViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.courtName = null;
        target.courtAddr = null;
    }
}
