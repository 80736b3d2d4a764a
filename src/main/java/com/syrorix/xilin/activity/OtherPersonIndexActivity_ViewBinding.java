/*
 * Connects 44 view fields of OtherPersonIndexActivity to the views with matching ids in the given
 * root, and sends clicks on eight of those views to the activity's onClick(View). The constructor
 * does all the lookups before it attaches any listener. unbind nulls the stored target first and
 * then every field, so it works only once per binding.
 */
package com.syrorix.xilin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syrorix.xilin.R;
import com.syrorix.xilin.customview.ObservableScrollView;

/**
 * Holds the activity only between construction and unbind; a null target means the binding has
 * been cleared.
 */
public class OtherPersonIndexActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; unbind reads it to tell whether it has already
     * run.
     */
    private OtherPersonIndexActivity target;


    /**
     * The entries to the neighbour's votes, services, details, requests, recommendations, messages,
     * cars and pets go to onClick; unbind only has fields to clear.
     */
    @UiThread
    public OtherPersonIndexActivity_ViewBinding(final OtherPersonIndexActivity target, View source) {
        // The target is stored before any lookup, so unbind can find it once the constructor has
        // finished.
        this.target = target;
        // Each lookup throws if the id is missing or the view is not of the requested class, and
        // the message names the field.
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        target.confirmStates = Utils.findRequiredViewAsType(source, R.id.confirm_states, "field 'confirmStates'", ImageView.class);
        target.headerContainer = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'headerContainer'", FrameLayout.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.job = Utils.findRequiredViewAsType(source, R.id.job, "field 'job'", TextView.class);
        target.personalInfoContainer = Utils.findRequiredViewAsType(source, R.id.personal_info_container, "field 'personalInfoContainer'", RelativeLayout.class);
        target.userInfoContainer = Utils.findRequiredViewAsType(source, R.id.user_info_container, "field 'userInfoContainer'", LinearLayout.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        target.messageContainer = Utils.findRequiredViewAsType(source, R.id.message_container, "field 'messageContainer'", RelativeLayout.class);
        target.multiHelpContainer = Utils.findRequiredViewAsType(source, R.id.multi_help_container, "field 'multiHelpContainer'", RelativeLayout.class);
        target.seekHelpContainer = Utils.findRequiredViewAsType(source, R.id.seek_help_container, "field 'seekHelpContainer'", RelativeLayout.class);
        target.myVoteContainer = Utils.findRequiredViewAsType(source, R.id.my_vote_container, "field 'myVoteContainer'", RelativeLayout.class);
        target.sharedMessageContainer = Utils.findRequiredViewAsType(source, R.id.shared_message_container, "field 'sharedMessageContainer'", RelativeLayout.class);
        target.othersCars = Utils.findRequiredViewAsType(source, R.id.others_cars, "field 'othersCars'", RelativeLayout.class);
        target.othersPets = Utils.findRequiredViewAsType(source, R.id.others_pets, "field 'othersPets'", RelativeLayout.class);
        target.maincontentContainer = Utils.findRequiredViewAsType(source, R.id.maincontent_container, "field 'maincontentContainer'", LinearLayout.class);
        // ObservableScrollView is a project view type, so the layout must use that class for
        // outer_scrollview or the typed lookup fails.
        target.outerScrollview = Utils.findRequiredViewAsType(source, R.id.outer_scrollview, "field 'outerScrollview'", ObservableScrollView.class);
        // The typed lookup expects outer_scrollview and swipe_container to be different views; one
        // does not stand in for the other.
        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
        target.cannotAccessTips = Utils.findRequiredViewAsType(source, R.id.cannot_access_tips, "field 'cannotAccessTips'", TextView.class);
        target.cannotAccessContainer = Utils.findRequiredViewAsType(source, R.id.cannot_access_container, "field 'cannotAccessContainer'", LinearLayout.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.opBtn = Utils.findRequiredViewAsType(source, R.id.op_btn, "field 'opBtn'", ImageView.class);
        target.floatUserinfoCotainer = Utils.findRequiredViewAsType(source, R.id.float_userinfo_cotainer, "field 'floatUserinfoCotainer'", RelativeLayout.class);
        target.topBarContainer = Utils.findRequiredViewAsType(source, R.id.top_bar_container, "field 'topBarContainer'", LinearLayout.class);
        // Several fields come in pairs with a "1" suffix (topBarContainer/topBarContainer1,
        // btnBack/btnBack1, userName/userName1, opBtn/opBtn1,
        // floatUserinfoCotainer/floatUserinfoCotainer1, phone/phone1). Each pair is bound to
        // different ids, so both copies must exist in the layout at once.
        target.topBarContainer1 = Utils.findRequiredViewAsType(source, R.id.top_bar_container1, "field 'topBarContainer1'", LinearLayout.class);
        target.phoneContainer = Utils.findRequiredViewAsType(source, R.id.phone_container, "field 'phoneContainer'", LinearLayout.class);
        target.onlineContainer = Utils.findRequiredViewAsType(source, R.id.online_container, "field 'onlineContainer'", LinearLayout.class);
        target.phoneIconImg = Utils.findRequiredViewAsType(source, R.id.phone_icon_img, "field 'phoneIconImg'", ImageView.class);
        target.onlineIconImg = Utils.findRequiredViewAsType(source, R.id.online_icon_img, "field 'onlineIconImg'", ImageView.class);
        target.forbidden = Utils.findRequiredViewAsType(source, R.id.forbidden, "field 'forbidden'", TextView.class);
        target.confirmed = Utils.findRequiredViewAsType(source, R.id.confirmed, "field 'confirmed'", ImageView.class);
        target.administrator = Utils.findRequiredViewAsType(source, R.id.administrator, "field 'administrator'", ImageView.class);
        target.identity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'identity'", TextView.class);
        target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", TextView.class);
        target.buidingnoContainer = Utils.findRequiredViewAsType(source, R.id.buidingno_container, "field 'buidingnoContainer'", LinearLayout.class);
        // phone1 is a separate TextView from phone, bound to its own id, and the activity can fill
        // either one.
        target.phone1 = Utils.findRequiredViewAsType(source, R.id.phone1, "field 'phone1'", TextView.class);
        target.btnBack1 = Utils.findRequiredViewAsType(source, R.id.btn_back1, "field 'btnBack1'", ImageView.class);
        target.userName1 = Utils.findRequiredViewAsType(source, R.id.user_name1, "field 'userName1'", TextView.class);
        target.opBtn1 = Utils.findRequiredViewAsType(source, R.id.op_btn1, "field 'opBtn1'", ImageView.class);
        target.floatUserinfoCotainer1 = Utils.findRequiredViewAsType(source, R.id.float_userinfo_cotainer1, "field 'floatUserinfoCotainer1'", RelativeLayout.class);
        // contentContainer is the last required lookup; once it succeeds, every field has been
        // assigned.
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
        // Each id in this list was already found by a required lookup above, so findViewById here
        // returns a view instead of null.
        for (int id : new int[] {R.id.my_vote_container, R.id.multi_help_container, R.id.logo, R.id.seek_help_container,
                R.id.shared_message_container, R.id.message_container, R.id.others_cars, R.id.others_pets}) {
            // Each view gets its own debouncing listener instance, but all eight call the same
            // activity method.
            source.findViewById(id).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // The clicked view is passed through unchanged, so the activity's onClick has
                    // to switch on its id to tell the eight entries apart.
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the clearing below can
        // still reach the activity.
        OtherPersonIndexActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The field is nulled before the views are released, so a second call throws instead of
        // clearing twice.
        this.target = null;

        // Nulling each field drops the activity's references to views of its layout.
        target.logo = null;
        target.confirmStates = null;
        target.headerContainer = null;
        target.name = null;
        target.address = null;
        target.job = null;
        target.personalInfoContainer = null;
        target.userInfoContainer = null;
        target.phone = null;
        target.message = null;
        target.messageContainer = null;
        target.multiHelpContainer = null;
        target.seekHelpContainer = null;
        target.myVoteContainer = null;
        target.sharedMessageContainer = null;
        target.othersCars = null;
        target.othersPets = null;
        target.maincontentContainer = null;
        target.outerScrollview = null;
        target.swipeContainer = null;
        target.cannotAccessTips = null;
        target.cannotAccessContainer = null;
        target.btnBack = null;
        target.userName = null;
        target.opBtn = null;
        target.floatUserinfoCotainer = null;
        target.topBarContainer = null;
        target.topBarContainer1 = null;
        target.phoneContainer = null;
        target.onlineContainer = null;
        target.phoneIconImg = null;
        target.onlineIconImg = null;
        target.forbidden = null;
        target.confirmed = null;
        target.administrator = null;
        target.identity = null;
        target.position = null;
        target.buidingnoContainer = null;
        target.phone1 = null;
        target.btnBack1 = null;
        target.userName1 = null;
        target.opBtn1 = null;
        target.floatUserinfoCotainer1 = null;
        // This is the last of the 44 fields, matching the constructor's list one for one.
        target.contentContainer = null;
    }
}
