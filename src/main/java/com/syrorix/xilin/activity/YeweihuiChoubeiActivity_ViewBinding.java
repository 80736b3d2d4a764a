/*
 * Connects each annotated field of YeweihuiChoubeiActivity to its view under a given root view and
 * clears those fields again on unbind. The constructor looks up every id with a type check and
 * assigns the result straight into the activity's package-visible fields. unbind nulls the same
 * fields and can run once per instance, after which the stored target is gone.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class YeweihuiChoubeiActivity_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind; a null value marks that the bindings were already
     * cleared.
     */
    private YeweihuiChoubeiActivity target;

    public YeweihuiChoubeiActivity_ViewBinding(YeweihuiChoubeiActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent from the source view or the view has
        // another class; the quoted field name goes into that exception's message to identify the
        // failing field.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.skills = Utils.findRequiredViewAsType(source, R.id.skills, "field 'skills'", TextView.class);
        target.yeweihuiTips = Utils.findRequiredViewAsType(source, R.id.yeweihui_tips, "field 'yeweihuiTips'", TextView.class);
        target.realNameInput = Utils.findRequiredViewAsType(source, R.id.real_name_input, "field 'realNameInput'", EditText.class);
        target.applyReason = Utils.findRequiredViewAsType(source, R.id.apply_reason, "field 'applyReason'", TextView.class);
        target.nicknameContainer = Utils.findRequiredViewAsType(source, R.id.nickname_container, "field 'nicknameContainer'", LinearLayout.class);
        target.idcardInput = Utils.findRequiredViewAsType(source, R.id.idcard_input, "field 'idcardInput'", EditText.class);
        target.joinNow = Utils.findRequiredViewAsType(source, R.id.join_now, "field 'joinNow'", TextView.class);
        target.identity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'identity'", TextView.class);
        target.identityContainer = Utils.findRequiredViewAsType(source, R.id.identity_container, "field 'identityContainer'", RelativeLayout.class);
        target.applyReasonContainer = Utils.findRequiredViewAsType(source, R.id.apply_reason_container, "field 'applyReasonContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field nulled before the views are cleared, so a
        // second unbind hits the check and throws IllegalStateException instead of running twice.
        YeweihuiChoubeiActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each view field releases the activity's references to the views bound in the
        // constructor, one for one.
        target.title = null;
        target.userHeader = null;
        target.userName = null;
        target.address = null;
        target.skills = null;
        target.yeweihuiTips = null;
        target.realNameInput = null;
        target.applyReason = null;
        target.nicknameContainer = null;
        target.idcardInput = null;
        target.joinNow = null;
        target.identity = null;
        target.identityContainer = null;
        target.applyReasonContainer = null;
    }
}
