/*
 * Binds the two views of MyVisitorsListActivity into its fields when the activity binds its
 * layout, and clears them again on unbind.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MyVisitorsListActivity_ViewBinding implements Unbinder {
    private MyVisitorsListActivity target;
    public MyVisitorsListActivity_ViewBinding(MyVisitorsListActivity target, View view) {
        this.target = target;
        // findRequiredViewAsType fails if the id is missing from the layout or the view is not of
        // the given type.
        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", CustTitle.class);
        target.neighberList = Utils.findRequiredViewAsType(view, R.id.court_list, "field 'neighberList'",XRecyclerView.class);

    }

    @Override
    public void unbind() {
        MyVisitorsListActivity target = this.target;
        // A second call to unbind throws because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.neighberList = null;
    }
}
