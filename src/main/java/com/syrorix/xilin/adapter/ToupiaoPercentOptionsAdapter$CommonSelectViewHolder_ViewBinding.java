/*
 * Looks up the four views of ToupiaoPercentOptionsAdapter's row holder in a row view, stores them
 * on the holder, and releases them in unbind. The holder's ButterKnife.bind call reaches this
 * constructor through the holder's class name.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class ToupiaoPercentOptionsAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
    private ToupiaoPercentOptionsAdapter.CommonSelectViewHolder holder;

    public ToupiaoPercentOptionsAdapter$CommonSelectViewHolder_ViewBinding(ToupiaoPercentOptionsAdapter.CommonSelectViewHolder holder, View source) {
        this.holder = holder;
        holder.voteNum = Utils.findRequiredViewAsType(source, R.id.vote_num, "field 'voteNum'", TextView.class);
        // The indicator is fetched as a plain View with no type check, since the adapter only
        // changes it through its layout params.
        holder.votePercentIndecator = Utils.findRequiredView(source, R.id.vote_percent_indecator, "field 'votePercentIndecator'");
        holder.voteTotalPercent = Utils.findRequiredViewAsType(source, R.id.vote_total_percent, "field 'voteTotalPercent'", LinearLayout.class);
        holder.voteOptionName = Utils.findRequiredViewAsType(source, R.id.vote_option_name, "field 'voteOptionName'", TextView.class);
    }

    // Clears the bound views
    @Override
    public void unbind() {
        ToupiaoPercentOptionsAdapter.CommonSelectViewHolder target = holder;
        if (target == null) {
            return;
        }
        // Setting holder to null first means a repeated unbind stops at the null check.
        holder = null;
        target.voteNum = null;
        target.votePercentIndecator = null;
        target.voteTotalPercent = null;
        target.voteOptionName = null;
    }
}
