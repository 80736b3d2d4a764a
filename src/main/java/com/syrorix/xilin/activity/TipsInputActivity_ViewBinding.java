/*
 * Looks up the title and tips_input views in the given source view and assigns them, checked as
 * CustTitle and EditText, to the activity's fields. unbind clears both fields and drops the target
 * first, so calling it twice throws IllegalStateException.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class TipsInputActivity_ViewBinding implements Unbinder {
    private TipsInputActivity target;

    public TipsInputActivity_ViewBinding(TipsInputActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.tipsInput = Utils.findRequiredViewAsType(source, R.id.tips_input, "field 'tipsInput'", EditText.class);
    }

    @Override
    public void unbind() {
        TipsInputActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.tipsInput = null;
    }
}
