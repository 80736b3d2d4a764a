/*
 * Wires UserConfirmDetailActivity's view fields to the views in its layout, and sends clicks on
 * four of them to the activity's onViewClicked method. The constructor looks up every view in the
 * given source by id and stores it straight into the activity's fields, so it must run after the
 * layout is inflated. The four clickable views are also kept here so that unbind can detach their
 * listeners. Unbind can succeed only once; it then nulls every field the constructor set.
 */
package com.syrorix.xilin.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.customview.NFNineGridView;

public class UserConfirmDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. Unbind sets this back to null, which is how a
     * second unbind is detected.
     */
    private UserConfirmDetailActivity target;

    /**
     * Kept only so unbind can remove the click listener set on this view. The other three View
     * fields below serve the same role.
     */
    private View userHeaderView;

    private View userNameView;

    private View doNotPassThroughView;

    private View passThroughView;

    /**
     * Each lookup is required: ButterKnife's Utils throws if the id is absent from source or the
     * view is not of the requested class. The quoted text names the field in that error message.
     */
    public UserConfirmDetailActivity_ViewBinding(final UserConfirmDetailActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        // Clickable views are first fetched as plain View, so one reference can both be cast into
        // the activity's field and receive the listener.
        view = Utils.findRequiredView(source, R.id.user_header, "field 'userHeader' and method 'onViewClicked'");
        target.userHeader = Utils.castView(view, R.id.user_header, "field 'userHeader'", ImageView.class);
        userHeaderView = view;
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap reaches onViewClicked once. All four listeners call the
        // same method, which has to tell them apart by the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onViewClicked'");
        target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
        userNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The display-only views from here on get no listener and are not kept in this class.
        target.identity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'identity'", TextView.class);
        target.identityContainer = Utils.findRequiredViewAsType(source, R.id.identity_container, "field 'identityContainer'", LinearLayout.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.imgGrid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'imgGrid'", NFNineGridView.class);
        view = Utils.findRequiredView(source, R.id.do_not_pass_through, "field 'doNotPassThrough' and method 'onViewClicked'");
        target.doNotPassThrough = Utils.castView(view, R.id.do_not_pass_through, "field 'doNotPassThrough'", TextView.class);
        doNotPassThroughView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pass_through, "field 'passThrough' and method 'onViewClicked'");
        target.passThrough = Utils.castView(view, R.id.pass_through, "field 'passThrough'", TextView.class);
        passThroughView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", TextView.class);
        target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
        target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
        target.confirmUser = Utils.findRequiredViewAsType(source, R.id.confirm_user, "field 'confirmUser'", TextView.class);
        target.confirmTime = Utils.findRequiredViewAsType(source, R.id.confirm_time, "field 'confirmTime'", TextView.class);
        target.opbuttonContainer = Utils.findRequiredViewAsType(source, R.id.opbutton_container, "field 'opbuttonContainer'", LinearLayout.class);
        target.buildingno = Utils.findRequiredViewAsType(source, R.id.buildingno, "field 'buildingno'", TextView.class);
        target.buildingnoContainer = Utils.findRequiredViewAsType(source, R.id.buildingno_container, "field 'buildingnoContainer'", LinearLayout.class);
        target.addBuildingno = Utils.findRequiredViewAsType(source, R.id.add_buildingno, "field 'addBuildingno'", TextView.class);
        target.addHouseno = Utils.findRequiredViewAsType(source, R.id.add_houseno, "field 'addHouseno'", TextView.class);
    }

    @Override
    public void unbind() {
        UserConfirmDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the activity from keeping references to its views after
        // unbinding.
        target.title = null;
        target.userHeader = null;
        target.userName = null;
        target.identity = null;
        target.identityContainer = null;
        target.address = null;
        target.imgGrid = null;
        target.doNotPassThrough = null;
        target.passThrough = null;
        target.remarks = null;
        target.result = null;
        target.reason = null;
        target.confirmUser = null;
        target.confirmTime = null;
        target.opbuttonContainer = null;
        target.buildingno = null;
        target.buildingnoContainer = null;
        target.addBuildingno = null;
        target.addHouseno = null;

        // The listeners are anonymous classes that capture the activity, so they are detached from
        // each view before that view reference is dropped.
        userHeaderView.setOnClickListener(null);
        userHeaderView = null;
        userNameView.setOnClickListener(null);
        userNameView = null;
        doNotPassThroughView.setOnClickListener(null);
        doNotPassThroughView = null;
        passThroughView.setOnClickListener(null);
        passThroughView = null;
    }
}
