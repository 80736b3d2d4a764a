/*
 * Connects the five view fields of YeweihuiCaiwuDetailListAdapter.NotificationListViewHolder to
 * views looked up by id in the row view, and clears them on unbind. ButterKnife.bind in the
 * holder's constructor creates this object, and unbind may be called once afterwards.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class YeweihuiCaiwuDetailListAdapter$NotificationListViewHolder_ViewBinding implements Unbinder {
    private YeweihuiCaiwuDetailListAdapter.NotificationListViewHolder target;

    public YeweihuiCaiwuDetailListAdapter$NotificationListViewHolder_ViewBinding(YeweihuiCaiwuDetailListAdapter.NotificationListViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the found view has a different class, so the
        // row layout must provide all five ids.
        target.monthDay = Utils.findRequiredViewAsType(source, R.id.month_day, "field 'monthDay'", TextView.class);
        target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", TextView.class);
        target.shouzhiType = Utils.findRequiredViewAsType(source, R.id.shouzhi_type, "field 'shouzhiType'", ImageView.class);
        target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }


    @Override
    public void unbind() {
        YeweihuiCaiwuDetailListAdapter.NotificationListViewHolder target = this.target;
        // target doubles as the bound flag: null means unbind has already run, and a repeat call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.monthDay = null;
        target.year = null;
        target.shouzhiType = null;
        target.amount = null;
        target.title = null;
    }
}
