/*
 * Assigns a TipsShowActivity's title and tips fields from the title and tips views in the given
 * source view, each checked against its expected type. unbind sets them back to null and throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class TipsShowActivity_ViewBinding implements Unbinder {
    private TipsShowActivity target;

    public TipsShowActivity_ViewBinding(TipsShowActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    }

    @Override
    public void unbind() {
        TipsShowActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.tips = null;
    }
}
