/*
 * Binds the five views of NeighberHomeActivity into its fields when the activity binds its layout,
 * and nulls them all again on unbind.
 */
package com.syrorix.xilin.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFRefreshLayout;

public class NeighberHomeActivity_ViewBinding implements Unbinder {
    private NeighberHomeActivity target;

    public NeighberHomeActivity_ViewBinding(NeighberHomeActivity target, View view) {
        this.target = target;
        // Each lookup fails if its id is missing from the layout or the view cannot be cast to the
        // stated type.
        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", CustTitle.class);
        target.recommandList = Utils.findRequiredViewAsType(view, R.id.recommand_list, "field 'recommandList'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'refreshLayout'", NFRefreshLayout.class);
        target.emptyImage = Utils.findRequiredViewAsType(view, R.id.empty_image, "field 'emptyImage'", ImageView.class);
        target.floatButton = Utils.findRequiredViewAsType(view, R.id.float_button, "field 'floatButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        NeighberHomeActivity target = this.target;
        // Unbinding twice throws, because the first call clears target before nulling the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.recommandList = null;
        target.refreshLayout = null;
        target.emptyImage = null;
        target.floatButton = null;
    }
}
