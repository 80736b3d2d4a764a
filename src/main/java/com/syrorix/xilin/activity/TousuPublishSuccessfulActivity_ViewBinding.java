/*
 * Binds the title, description, invite tip and invite button views of the layout to the matching
 * TousuPublishSuccessfulActivity fields, and unbind clears them again. Each view is required, so a
 * missing id or wrong type fails at bind time.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class TousuPublishSuccessfulActivity_ViewBinding implements Unbinder {
    private TousuPublishSuccessfulActivity target;

    public TousuPublishSuccessfulActivity_ViewBinding(TousuPublishSuccessfulActivity target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
        target.inviteTips = Utils.findRequiredViewAsType(source, R.id.invite_tips, "field 'inviteTips'", TextView.class);
        target.inviteNow = Utils.findRequiredViewAsType(source, R.id.invite_now, "field 'inviteNow'", TextView.class);
    }

    @Override
    public void unbind() {
        TousuPublishSuccessfulActivity target = this.target;
        // this.target is cleared before the fields, so a second unbind call throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.des = null;
        target.inviteTips = null;
        target.inviteNow = null;
    }
}
