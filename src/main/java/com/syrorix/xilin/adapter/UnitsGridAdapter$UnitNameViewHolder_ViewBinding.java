/*
 * Looks up the single name view of UnitsGridAdapter's row holder and clears it in unbind.
 * ButterKnife.bind in the holder's constructor finds this class by the holder's name.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class UnitsGridAdapter$UnitNameViewHolder_ViewBinding implements Unbinder {
    private UnitsGridAdapter.UnitNameViewHolder holder;

    public UnitsGridAdapter$UnitNameViewHolder_ViewBinding(UnitsGridAdapter.UnitNameViewHolder holder, View source) {
        this.holder = holder;
        // Throws with the field name if the row lacks this id or the view is not a TextView.
        holder.unitName = Utils.findRequiredViewAsType(source, R.id.unit_name, "field 'unitName'", TextView.class);
    }

    // Clears the bound views
    @Override
    public void unbind() {
        UnitsGridAdapter.UnitNameViewHolder target = holder;
        if (target == null) {
            return;
        }
        holder = null;
        target.unitName = null;
    }
}
