/*
 * Binds AddressListActivity's title bar and community list from an inflated view tree, in the form
 * ButterKnife generates; it sets up no click handlers. unbind clears both fields and throws if it
 * is called a second time.
 */
package com.syrorix.xilin.activity;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class AddressListActivity_ViewBinding implements Unbinder {
    private AddressListActivity target;

    public AddressListActivity_ViewBinding(AddressListActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is missing from source or the view has
        // another type.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.courtList = Utils.findRequiredViewAsType(source, R.id.court_list, "field 'courtList'", XRecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AddressListActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.courtList = null;
    }
}
