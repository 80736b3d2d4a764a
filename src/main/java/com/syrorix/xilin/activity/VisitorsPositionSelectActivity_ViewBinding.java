/*
 * Binds five views of the community-selection activity from a root view and nulls them again on
 * unbind. Each lookup is required, so the layout must contain all five ids with matching view
 * types or construction fails.
 */
package com.syrorix.xilin.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class VisitorsPositionSelectActivity_ViewBinding implements Unbinder {
    private VisitorsPositionSelectActivity target;

    /**
     * Assigns straight into the activity's fields, so those five fields must stay non-private
     * there.
     */
    public VisitorsPositionSelectActivity_ViewBinding(VisitorsPositionSelectActivity visitorsPositionSelectActivity, View view) {
        this.target = visitorsPositionSelectActivity;
        visitorsPositionSelectActivity.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", CustTitle.class);
        visitorsPositionSelectActivity.searchInput = Utils.findRequiredViewAsType(view, R.id.search_input, "field 'searchInput'", EditText.class);
        visitorsPositionSelectActivity.courtList = Utils.findRequiredViewAsType(view, R.id.court_list, "field 'courtList'", RecyclerView.class);
        visitorsPositionSelectActivity.titleContainer = Utils.findRequiredViewAsType(view, R.id.title_container, "field 'titleContainer'", LinearLayout.class);
        visitorsPositionSelectActivity.emptyContent = Utils.findRequiredViewAsType(view, R.id.empty_content, "field 'emptyContent'", TextView.class);
    }

    @Override
    public void unbind() {
        VisitorsPositionSelectActivity visitorsPositionSelectActivity = this.target;
        // Guards against a repeated unbind: target is cleared below, so a second call finds null
        // and throws.
        if (visitorsPositionSelectActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Every bound field is nulled so the activity no longer holds references to views of its
        // released layout.
        visitorsPositionSelectActivity.title = null;
        visitorsPositionSelectActivity.searchInput = null;
        visitorsPositionSelectActivity.courtList = null;
        visitorsPositionSelectActivity.titleContainer = null;
        visitorsPositionSelectActivity.emptyContent = null;
    }
}
