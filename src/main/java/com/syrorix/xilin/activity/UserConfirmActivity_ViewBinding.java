/*
 * Binds the required title view to UserConfirmActivity.title, and unbind clears it. unbind works
 * once; a repeated call throws IllegalStateException.
 */
package com.syrorix.xilin.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class UserConfirmActivity_ViewBinding implements Unbinder {
    private UserConfirmActivity target;

    public UserConfirmActivity_ViewBinding(UserConfirmActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
    }

    @Override
    public void unbind() {
        UserConfirmActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
    }
}
