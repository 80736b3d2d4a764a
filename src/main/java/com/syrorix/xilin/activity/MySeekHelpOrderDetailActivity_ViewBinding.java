/*
 * Implements a ButterKnife Unbinder that fills MySeekHelpOrderDetailActivity's title bar and
 * fragment container fields from the root view and nulls them on unbind.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class MySeekHelpOrderDetailActivity_ViewBinding implements Unbinder {
    private MySeekHelpOrderDetailActivity target;

    public MySeekHelpOrderDetailActivity_ViewBinding(MySeekHelpOrderDetailActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        // The content FrameLayout bound here is the same R.id.content container that loadDetail's
        // fragment transactions replace into.
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    }

    public void unbind() {
        MySeekHelpOrderDetailActivity target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.title = null;
        target.content = null;
    }
}
