/*
 * Binds the five views of a SeekHelpRecommendAdapter.CommonSelectViewHolder (avatar, user name,
 * title, service time and fee) and nulls them again on unbind, following ButterKnife's binding
 * pattern.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class SeekHelpRecommendAdapter$CommonSelectViewHolder_ViewBinding implements Unbinder {
    private SeekHelpRecommendAdapter.CommonSelectViewHolder target;

    /**
     * Each call looks the id up under source and casts the view. ButterKnife throws, naming the
     * field, if an id is missing or the type differs, so the row layout must contain all five ids.
     */
    public SeekHelpRecommendAdapter$CommonSelectViewHolder_ViewBinding(SeekHelpRecommendAdapter.CommonSelectViewHolder target, View source) {
        this.target = target;
        target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.serviceTime = Utils.findRequiredViewAsType(source, R.id.service_time, "field 'serviceTime'", TextView.class);
        target.fee = Utils.findRequiredViewAsType(source, R.id.fee, "field 'fee'", TextView.class);
    }

    @Override
    public void unbind() {
        SeekHelpRecommendAdapter.CommonSelectViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling target first makes any later unbind throw at the check above rather than running
        // twice.
        this.target = null;

        target.userHeader = null;
        target.userName = null;
        target.title = null;
        target.serviceTime = null;
        target.fee = null;
    }
}
