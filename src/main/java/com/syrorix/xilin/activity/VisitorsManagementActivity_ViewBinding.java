/*
 * Binds the activity's title and view pager from a root view and clears them again on unbind;
 * findRequiredViewAsType fails when an id is absent or its view has another type.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFStableWidthViewPager;

public class VisitorsManagementActivity_ViewBinding implements Unbinder {
    private VisitorsManagementActivity target;

    /**
     * Assigns straight into the activity's fields, so those fields must stay non-private there.
     */
    public VisitorsManagementActivity_ViewBinding(VisitorsManagementActivity visitorsManagementActivity, View view) {
        this.target = visitorsManagementActivity;
        visitorsManagementActivity.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", CustTitle.class);
        visitorsManagementActivity.visitorsManageViewpager = Utils.findRequiredViewAsType(view, R.id.visitors_manage_viewpager, "field 'visitorsManageViewpager'", NFStableWidthViewPager.class);
    }

    @Override
    public void unbind() {
        VisitorsManagementActivity visitorsManagementActivity = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (visitorsManagementActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        visitorsManagementActivity.title = null;
        visitorsManagementActivity.visitorsManageViewpager = null;
    }
}
