/*
 * Assigns a ToupiaoDetailActivity's title, detailContent and deleteTips fields from the title,
 * detail_content and delete_tips views in the given source view, each checked against its expected
 * type. unbind sets them back to null.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ToupiaoDetailActivity_ViewBinding implements Unbinder {
    private ToupiaoDetailActivity target;

    public ToupiaoDetailActivity_ViewBinding(ToupiaoDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if its view is absent from the source view or is not of the expected
        // class, so the activity never receives a missing or wrongly typed view.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.detailContent = Utils.findRequiredViewAsType(source, R.id.detail_content, "field 'detailContent'", XRecyclerView.class);
        target.deleteTips = Utils.findRequiredViewAsType(source, R.id.delete_tips, "field 'deleteTips'", ImageView.class);
    }

    @Override
    public void unbind() {
        ToupiaoDetailActivity target = this.target;
        // Clearing target before the fields makes a second unbind call throw instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.detailContent = null;
        target.deleteTips = null;
    }
}
