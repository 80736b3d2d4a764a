/*
 * Fills the two view fields of ToupiaoOptionsCheckAdapter's row holder from a row view, and clears
 * them again in unbind. ButterKnife.bind in the holder's constructor finds this class by the
 * holder's class name and calls its constructor.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class ToupiaoOptionsCheckAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
    private ToupiaoOptionsCheckAdapter.CommonSelectViewHolder holder;

    public ToupiaoOptionsCheckAdapter$CommonSelectViewHolder_ViewBinding(ToupiaoOptionsCheckAdapter.CommonSelectViewHolder holder, View source) {
        this.holder = holder;
        // Each lookup throws an exception naming the field if the id is missing from the row or
        // the view has another type.
        holder.voteOptionName = Utils.findRequiredViewAsType(source, R.id.vote_option_name, "field 'voteOptionName'", TextView.class);
        holder.checkBtn = Utils.findRequiredViewAsType(source, R.id.check_btn, "field 'checkBtn'", ImageView.class);
    }

    // Clears the bound views
    @Override
    public void unbind() {
        ToupiaoOptionsCheckAdapter.CommonSelectViewHolder target = holder;
        if (target == null) {
            return;
        }
        // Nulling holder before the fields makes a second unbind return at the null check.
        holder = null;
        target.voteOptionName = null;
        target.checkBtn = null;
    }
}
