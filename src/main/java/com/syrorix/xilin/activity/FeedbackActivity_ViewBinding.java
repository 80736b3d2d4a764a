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

        target.title = Utils.a(source, R.id.title, "field 'title'", CustTitle.class);
        target.feedbackTitle = Utils.a(source, R.id.feedback_title, "field 'feedbackTitle'", EditText.class);
        target.feedbackContent = Utils.a(source, R.id.feedback_content, "field 'feedbackContent'", EditText.class);
    }
}
