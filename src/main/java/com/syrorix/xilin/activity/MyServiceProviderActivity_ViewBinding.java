/*
 * Implements a ButterKnife Unbinder that fills MyServiceProviderActivity's title bar and list
 * fields from the root view and clears them on unbind.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MyServiceProviderActivity_ViewBinding implements Unbinder {
    private MyServiceProviderActivity target;

    public MyServiceProviderActivity_ViewBinding(MyServiceProviderActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        // Fails at bind time if my_service_provider_list is missing or is not an XRecyclerView.
        target.myServiceProviderList = Utils.findRequiredViewAsType(source, R.id.my_service_provider_list, "field 'myServiceProviderList'", XRecyclerView.class);
    }

    public void unbind() {
        MyServiceProviderActivity target = this.target;
        // Only the first unbind clears the fields; any later call throws because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.title = null;
        target.myServiceProviderList = null;
    }
}
