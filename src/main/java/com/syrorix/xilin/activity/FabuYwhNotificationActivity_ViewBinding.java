/*
 * Connects each view field of FabuYwhNotificationActivity to its layout view, and clears those
 * fields again on unbind.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridEditView;

/**
 * Holds the target activity until unbind; a null target marks that the bindings have already been
 * cleared.
 */
public class FabuYwhNotificationActivity_ViewBinding implements Unbinder {
    private FabuYwhNotificationActivity target;

    /**
     * Each lookup finds the view by id under source and casts it to the field's type. The quoted
     * field name is used in the error raised when the view is absent.
     */
    public FabuYwhNotificationActivity_ViewBinding(FabuYwhNotificationActivity target,
                                               View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.imgGrid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'imgGrid'", NFNineGridEditView.class);
        target.messageTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'", EditText.class);
        target.messageContent = Utils.findRequiredViewAsType(source, R.id.message_content, "field 'messageContent'", EditText.class);
        target.selectedPicCount = Utils.findRequiredViewAsType(source, R.id.selected_pic_count, "field 'selectedPicCount'", TextView.class);
        target.attachmentTips = Utils.findRequiredViewAsType(source, R.id.attachment_tips, "field 'attachmentTips'", TextView.class);
        target.attachment = Utils.findRequiredViewAsType(source, R.id.attachment, "field 'attachment'", TextView.class);
        target.attachmentContainer = Utils.findRequiredViewAsType(source, R.id.attachment_container, "field 'attachmentContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FabuYwhNotificationActivity target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field releases the view references held by the activity.
        target.title = null;
        target.imgGrid = null;
        target.messageTitle = null;
        target.messageContent = null;
        target.selectedPicCount = null;
        target.attachmentTips = null;
        target.attachment = null;
        target.attachmentContainer = null;
    }
}
