/*
 * Implements a ButterKnife Unbinder that fills MyServiceActivity's title bar and grid list fields
 * from the root view and clears them on unbind.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MyServiceActivity_ViewBinding implements Unbinder {
    private MyServiceActivity target;

    public MyServiceActivity_ViewBinding(MyServiceActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        // Throws at bind time if my_service_list is missing from the layout or is not an
        // XRecyclerView.
        target.myServiceList = Utils.findRequiredViewAsType(source, R.id.my_service_list, "field 'myServiceList'", XRecyclerView.class);
    }

    public void unbind() {
        MyServiceActivity target = this.target;
        // unbind is one-shot: target is nulled below, so a repeated call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.title = null;
        target.myServiceList = null;
    }
}
