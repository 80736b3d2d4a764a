/*
 * Butter Knife binding for VisitorRegistActivity: the constructor finds each required view in the
 * source view by id, stores it in the activity's fields, and sends clicks on the come-time and
 * leave-time containers to the activity's onViewClicked. unbind reverses this by nulling every
 * field and detaching both click listeners, and it may run only once per binding. Each lookup
 * throws if the id is missing or the view has another type, and the quoted description goes into
 * the error message.
 */
package com.syrorix.xilin.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.CustTitle;

public class VisitorRegistActivity_ViewBinding implements Unbinder {
    private VisitorRegistActivity target;

    /**
     * These are kept apart from the activity's fields so that unbind can still detach the
     * listeners after those fields have been nulled.
     */
    private View comeTimeContainerView;
    private View leaveTimeContainerView;

    /**
     * source is the view searched for every id. target is final so the anonymous listeners can
     * call back into it.
     */
    public VisitorRegistActivity_ViewBinding(final VisitorRegistActivity target, View source) {
        this.target = target;

        // Reused for the two views that get a listener: each is found as a plain View, cast for
        // the field, remembered here, and then given the click handler.
        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustTitle.class);
        target.comeTime = Utils.findRequiredViewAsType(source, R.id.come_time, "field 'comeTime'", TextView.class);
        target.leaveTime = Utils.findRequiredViewAsType(source, R.id.leave_time, "field 'leaveTime'", TextView.class);
        target.addVisitors = Utils.findRequiredViewAsType(source, R.id.add_visitors, "field 'addVisitors'", TextView.class);
        target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
        target.visitorInformationContainer = Utils.findRequiredViewAsType(source, R.id.visitor_information_container, "field 'visitorInformationContainer'", RelativeLayout.class);
        target.inviteNow = Utils.findRequiredViewAsType(source, R.id.invite_now, "field 'inviteNow'", TextView.class);
        view = Utils.findRequiredView(source, R.id.come_time_container, "field 'comeTimeContainer' and method 'onViewClicked'");
        target.comeTimeContainer = Utils.castView(view, R.id.come_time_container, "field 'comeTimeContainer'", LinearLayout.class);
        comeTimeContainerView = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first one, so a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.leave_time_container, "field 'leaveTimeContainer' and method 'onViewClicked'");
        target.leaveTimeContainer = Utils.castView(view, R.id.leave_time_container, "field 'leaveTimeContainer'", LinearLayout.class);
        leaveTimeContainerView = view;
        // Same handler as the come-time container. onViewClicked receives the clicked view, and
        // that view is the only thing that tells the two containers apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.carNum = Utils.findRequiredViewAsType(source, R.id.car_num, "field 'carNum'", TextView.class);
        target.communityName = Utils.findRequiredViewAsType(source, R.id.community_name, "field 'communityName'", TextView.class);
        target.phoneTips = Utils.findRequiredViewAsType(source, R.id.phone_tips, "field 'phoneTips'", TextView.class);
        target.contactorsSelect = Utils.findRequiredViewAsType(source, R.id.contactors_select, "field 'contactorsSelect'", ImageView.class);
        target.visitedPhone = Utils.findRequiredViewAsType(source, R.id.visited_phone, "field 'visitedPhone'", EditText.class);
        target.visitorTypeTips = Utils.findRequiredViewAsType(source, R.id.visitor_type_tips, "field 'visitorTypeTips'", TextView.class);
        target.visitorTypeList = Utils.findRequiredViewAsType(source, R.id.visitor_type_list, "field 'visitorTypeList'", RecyclerView.class);
        target.phoneContainer = Utils.findRequiredViewAsType(source, R.id.phone_container, "field 'phoneContainer'", RelativeLayout.class);
        target.idNumberTips = Utils.findRequiredViewAsType(source, R.id.id_number_tips, "field 'idNumberTips'", TextView.class);
        target.idNumber = Utils.findRequiredViewAsType(source, R.id.id_number, "field 'idNumber'", EditText.class);
        target.idNumberContainer = Utils.findRequiredViewAsType(source, R.id.id_number_container, "field 'idNumberContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied and the field nulled first, so a second unbind throws instead of
        // clearing everything twice.
        VisitorRegistActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.comeTime = null;
        target.leaveTime = null;
        target.addVisitors = null;
        target.userHeader = null;
        target.name = null;
        target.phoneNum = null;
        target.visitorInformationContainer = null;
        target.inviteNow = null;
        target.comeTimeContainer = null;
        target.leaveTimeContainer = null;
        target.carNum = null;
        target.communityName = null;
        target.phoneTips = null;
        target.contactorsSelect = null;
        target.visitedPhone = null;
        target.visitorTypeTips = null;
        target.visitorTypeList = null;
        target.phoneContainer = null;
        target.idNumberTips = null;
        target.idNumber = null;
        target.idNumberContainer = null;

        // Removing the listeners drops the anonymous handlers, each of which holds a reference to
        // the activity.
        comeTimeContainerView.setOnClickListener(null);
        comeTimeContainerView = null;
        leaveTimeContainerView.setOnClickListener(null);
        leaveTimeContainerView = null;
    }
}
