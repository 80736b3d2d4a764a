/*
 * Sets OthersMultiHelpActivity's title field from the view with the matching id and clears it in
 * unbind, which may run only once.
 */
package com.syrorix.xilin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class OthersMultiHelpActivity_ViewBinding implements Unbinder {
    private OthersMultiHelpActivity target;


    @UiThread
    public OthersMultiHelpActivity_ViewBinding(OthersMultiHelpActivity target, View source) {
        this.target = target;
        // The lookup throws if R.id.title is missing or is not a CustTitle, and the message names
        // the field.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local before being nulled, so a second unbind finds null and
        // throws.
        OthersMultiHelpActivity target = this.
                target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
    }
}
