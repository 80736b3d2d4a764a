/*
 * Connects HomePeopleListActivity's two view fields to the inflated layout: the constructor finds
 * each required view by id and assigns it, and unbind clears both fields and the target.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class HomePeopleListActivity_ViewBinding implements Unbinder {
    private HomePeopleListActivity target;

    public HomePeopleListActivity_ViewBinding(HomePeopleListActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.neighberList = Utils.findRequiredViewAsType(source, R.id.court_list, "field 'neighberList'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        HomePeopleListActivity target = this.target;
        // The first unbind nulls the target, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.neighberList = null;
    }
}
