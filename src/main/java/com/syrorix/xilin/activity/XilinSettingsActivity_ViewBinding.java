/*
 * Wires the settings screen's views into its activity fields and routes taps on five of them to
 * the activity's single onClick handler. The constructor looks up each view by id in the source
 * view and assigns it to the matching activity field. For the clickable views it also installs a
 * debouncing listener and keeps its own reference to the view. unbind reverses this: it clears
 * every activity field, detaches each listener and drops the kept references, and it may run only
 * once per binding.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class XilinSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    private XilinSettingsActivity target;

    /**
     * Clickable views are kept here, separate from the activity fields, so unbind can still remove
     * their listeners after it has nulled the activity fields.
     */
    private View logoutView;
    private View updatePasswordView;
    private View versionUpdateView;
    private View feedbackView;
    private View aboutXilinView;

    /**
     * Every lookup is required: if an id is absent from source or the view has the wrong type, the
     * Utils call throws and construction stops, leaving only the fields before it assigned.
     */
    public XilinSettingsActivity_ViewBinding(final XilinSettingsActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.notifySwitcherContainer = Utils.findRequiredViewAsType(source, R.id.notify_switcher_container, "field 'notifySwitcherContainer'", RelativeLayout.class);
        target.defandPeopleContainer = Utils.findRequiredViewAsType(source, R.id.defand_people_container, "field 'defandPeopleContainer'", RelativeLayout.class);
        // Clickable views take two steps: the untyped lookup returns a View for the listener, then
        // castView checks that it is a RelativeLayout before it goes into the activity field.
        view = Utils.findRequiredView(source, R.id.update_password_container, "field 'updatePasswordContainer' and method 'onClick'");
        target.updatePasswordContainer = Utils.castView(view, R.id.update_password_container, "field 'updatePasswordContainer'", RelativeLayout.class);
        updatePasswordView = view;
        // The debouncing listener drops a tap that arrives while a previous tap is still being
        // dispatched, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners call the same target.onClick with the tapped view, so that
                // method has to tell the views apart by the one it receives.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.version_update_container, "field 'versionUpdateContainer' and method 'onClick'");
        target.versionUpdateContainer = Utils.castView(view, R.id.version_update_container, "field 'versionUpdateContainer'", RelativeLayout.class);
        versionUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback_container, "field 'feedbackContainer' and method 'onClick'");
        target.feedbackContainer = Utils.castView(view, R.id.feedback_container, "field 'feedbackContainer'", RelativeLayout.class);
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_xilin_container, "field 'aboutXilinContainer' and method 'onClick'");
        target.aboutXilinContainer = Utils.castView(view, R.id.about_xilin_container, "field 'aboutXilinContainer'", RelativeLayout.class);
        aboutXilinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The version label is bound without a listener, so unbind keeps no separate reference for
        // it.
        target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
        target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target into a local before nulling the field lets the rest of unbind keep using
        // it, while any later call sees null and throws.
        XilinSettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.notifySwitcherContainer = null;
        target.defandPeopleContainer = null;
        target.updatePasswordContainer = null;
        target.versionUpdateContainer = null;
        target.feedbackContainer = null;
        target.aboutXilinContainer = null;
        target.appVersion = null;
        target.btnLogout = null;

        // Each listener is cleared before its reference is dropped, so the view no longer holds a
        // listener whose closure captures the activity.
        updatePasswordView.setOnClickListener(null);
        updatePasswordView = null;
        versionUpdateView.setOnClickListener(null);
        versionUpdateView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        aboutXilinView.setOnClickListener(null);
        aboutXilinView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
