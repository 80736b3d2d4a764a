/*
 * Sets OthersCarListActivity's title and carsList fields from the views with matching ids, and
 * nulls them again in unbind, which may run only once.
 */
package com.syrorix.xilin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class OthersCarListActivity_ViewBinding implements Unbinder {
    private OthersCarListActivity target;


    @UiThread
    public OthersCarListActivity_ViewBinding(OthersCarListActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view is of another class, and the message
        // names the field.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.carsList = Utils.findRequiredViewAsType(source, R.id.cars_list, "field 'carsList'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local first, so the field can be nulled and a second unbind
        // can be detected.
        OthersCarListActivity target = this.
                target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.carsList = null;
    }
}
