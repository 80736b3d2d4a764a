/*
 * Connects FeedbackActivity's three view fields to views found by id in a given root view, and
 * clears them again on unbind. The constructor fills the fields. unbind nulls them and may run
 * only once, because a second call finds target already null and throws.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type, so a
        // layout without these ids breaks at binding time rather than at first use.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.feedbackTitle = Utils.findRequiredViewAsType(source, R.id.feedback_title, "field 'feedbackTitle'", EditText.class);
        target.feedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedbackContent'", EditText.class);
    }

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.feedbackTitle = null;
        target.feedbackContent = null;
    }

}
