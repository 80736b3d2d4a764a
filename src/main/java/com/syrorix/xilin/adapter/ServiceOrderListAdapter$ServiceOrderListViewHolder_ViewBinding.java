/*
 * Binds the nine views of a ServiceOrderListAdapter.ServiceOrderListViewHolder: cover image,
 * title, unit price, user name, state label, quantity, total and two action buttons. unbind nulls
 * them again, following ButterKnife's binding pattern.
 */
package com.syrorix.xilin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;

public class ServiceOrderListAdapter$ServiceOrderListViewHolder_ViewBinding implements Unbinder {
    private ServiceOrderListAdapter.ServiceOrderListViewHolder target;

    /**
     * findRequiredViewAsType looks each id up under source and casts it. It throws, naming the
     * field, if the layout lacks the id or holds a view of another class. The two action buttons
     * are bound as TextView, so any TextView subclass in the layout satisfies the cast.
     */
    public ServiceOrderListAdapter$ServiceOrderListViewHolder_ViewBinding(ServiceOrderListAdapter.ServiceOrderListViewHolder target, View source) {
        this.target = target;
        target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.costs = Utils.findRequiredViewAsType(source, R.id.costs, "field 'costs'", TextView.class);
        target.userInfo = Utils.findRequiredViewAsType(source, R.id.user_info, "field 'userInfo'", TextView.class);
        target.orderState = Utils.findRequiredViewAsType(source, R.id.order_state, "field 'orderState'", TextView.class);
        target.dealNum = Utils.findRequiredViewAsType(source, R.id.deal_num, "field 'dealNum'", TextView.class);
        target.totalCosts = Utils.findRequiredViewAsType(source, R.id.total_costs, "field 'totalCosts'", TextView.class);
        target.opBtn1 = Utils.findRequiredViewAsType(source, R.id.op_btn1, "field 'opBtn1'", TextView.class);
        target.opBtn2 = Utils.findRequiredViewAsType(source, R.id.op_btn2, "field 'opBtn2'", TextView.class);
    }

    @Override
    public void unbind() {
        ServiceOrderListAdapter.ServiceOrderListViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Setting target to null before clearing the fields makes a second unbind fail the null
        // check above with "Bindings already cleared." instead of repeating the work.
        this.target = null;

        target.userHeader = null;
        target.title = null;
        target.costs = null;
        target.userInfo = null;
        target.orderState = null;
        target.dealNum = null;
        target.totalCosts = null;
        target.opBtn1 = null;
        target.opBtn2 = null;
    }
}
