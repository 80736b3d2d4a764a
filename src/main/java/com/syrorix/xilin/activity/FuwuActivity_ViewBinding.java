/*
 * Connects FuwuActivity's title field to the CustTitle with id R.id.title in the given root view.
 * unbind clears that field and throws if called a second time, because target is then null.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class FuwuActivity_ViewBinding implements Unbinder {
    private FuwuActivity target;

    public FuwuActivity_ViewBinding(FuwuActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    }

    @Override
    public void unbind() {
        FuwuActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
    }

}
