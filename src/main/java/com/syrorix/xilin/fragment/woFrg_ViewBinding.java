/*
 * Connects a woFrg instance to the views of an inflated layout and later releases that connection.
 * The constructor looks up each view by resource id in the given root, casts it to the declared
 * field type and stores it on the target. Seventeen of those views also get a debounced click
 * listener that forwards the clicked view to target.onMyClick. The same seventeen views are kept
 * in this object's own fields, so that unbind can remove their listeners after it nulls every view
 * field on the target. The constructor must run once per layout, and unbind can be called only
 * once afterwards.
 */
package com.syrorix.xilin.fragment;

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
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView;

public class woFrg_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in; it is null once unbind has run, and unbind uses that
     * null as its already-cleared signal.
     */
    private woFrg target;
    /**
     * Each of these holds a view that has a click listener, so unbind can detach it later; views
     * bound without a listener are not kept here.
     */
    private View logoView;
    private View groupOwnerView;
    private View multiHelpView;
    private View sharedMessageView;
    private View myRecommandView;
    private View settingView;
    private View mySuggestionsView;
    private View myReportRepairsView;
    private View groupSettingView;
    private View adminCheckView;
    private View myCarsView;
    private View myPetsView;
    private View testView;
    private View serviceOrderView;
    private View helpOrderView;
    private View myVoteView;
    private View seekHelpView;

    /**
     * source must be the root of the layout holding every id used below. Utils.findRequiredView
     * and castView throw IllegalStateException when an id is missing or the view has another
     * class. A failure part-way leaves the fields set before it assigned and the rest unset.
     */
    public woFrg_ViewBinding(final woFrg target, View source) {
        this.target = target;

        // One local is reused for each view that needs both a field and a listener, so the found
        // view is cast and stored only once.
        View view;
        // The description string is only used in the exception message when the id cannot be found
        // or has the wrong type.
        view = Utils.findRequiredView(source, R.id.logo, "field 'logo' and method 'onMyClick'");
        // castView checks the found view against ImageView; a layout that changes this view's
        // class breaks binding here rather than at first use.
        target.logo = Utils.castView(view, R.id.logo, "field 'logo'", ImageView.class);
        // Kept so unbind can reach this view after target.logo has been nulled.
        logoView = view;
        // The listener captures the final target parameter, not this.target. It therefore keeps
        // calling the fragment until unbind removes it. DebouncingOnClickListener drops further
        // clicks on any debouncing listener until the main thread runs its re-enable post, so fast
        // double taps reach onMyClick once.
        logoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every listener in this constructor calls the same onMyClick, so the fragment
                // tells clicks apart by the view passed in, such as its id.
                target.onMyClick(clickedView);
            }
        });
        // findRequiredViewAsType finds and casts in one step; these fields get no listener and
        // need no extra reference here.
        target.confirmStates = Utils.findRequiredViewAsType(source, R.id.confirm_states, "field 'confirmStates'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.job = Utils.findRequiredViewAsType(source, R.id.job, "field 'job'", TextView.class);
        target.reliableNum = Utils.findRequiredViewAsType(source, R.id.reliable_num, "field 'reliableNum'", TextView.class);
        target.personalInfoContainer = Utils.findRequiredViewAsType(source, R.id.personal_info_container, "field 'personalInfoContainer'", RelativeLayout.class);
        target.userInfoContainer = Utils.findRequiredViewAsType(source, R.id.user_info_container, "field 'userInfoContainer'", LinearLayout.class);
        // Same find, cast, keep and listen sequence as logo, with RelativeLayout as the expected
        // class.
        view = Utils.findRequiredView(source, R.id.group_owner_container, "field 'groupOwnerContainer' and method 'onMyClick'");
        target.groupOwnerContainer = Utils.castView(view, R.id.group_owner_container, "field 'groupOwnerContainer'", RelativeLayout.class);
        groupOwnerView = view;
        groupOwnerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.multi_help_container, "field 'multiHelpContainer' and method 'onMyClick'");
        target.multiHelpContainer = Utils.castView(view, R.id.multi_help_container, "field 'multiHelpContainer'", RelativeLayout.class);
        multiHelpView = view;
        multiHelpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.shared_message_container, "field 'sharedMessageContainer' and method 'onMyClick'");
        target.sharedMessageContainer = Utils.castView(view, R.id.shared_message_container, "field 'sharedMessageContainer'", RelativeLayout.class);
        sharedMessageView = view;
        sharedMessageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_recommand_container, "field 'myRecommandContainer' and method 'onMyClick'");
        target.myRecommandContainer = Utils.castView(view, R.id.my_recommand_container, "field 'myRecommandContainer'", RelativeLayout.class);
        myRecommandView = view;
        myRecommandView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyClick(clickedView);
            }
        });
        // topBarContainer and topBarContainer1 are two separate views with their own ids; the
        // layout must contain both.
        target.topBarContainer = Utils.findRequiredViewAsType(source, R.id.top_bar_container, "field 'topBarContainer'", LinearLayout.class);
        target.topBarContainer1 = Utils.findRequiredViewAsType(source, R.id.top_bar_container1, "field 'topBarContainer1'", LinearLayout.class);
        target.userIdentity = Utils.findRequiredViewAsType(source, R.id.user_identity, "field 'userIdentity'", TextView.class);
        target.housePersonNum = Utils.findRequiredViewAsType(source, R.id.house_person_num, "field 'housePersonNum'", TextView.class);
        // Only setting gets a click listener. setting1, bound further down, is stored as a field
        // without one, so its clicks are not routed to onMyClick here.
        view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onMyClick'");
        target.setting = Utils.castView(view, R.id.setting, "field 'setting'", ImageView.class);
        settingView = view;
        settingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyClick(clickedView);
            }
        });
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.xiaoxiImg = Utils.findRequiredViewAsType(source, R.id.xiaoxi_img, "field 'xiaoxiImg'", ImageView.class);
        // The badge fields must be MaterialBadgeTextView instances in the layout, not plain
        // TextViews, or the cast throws.
        target.adminCheckTips = Utils.findRequiredViewAsType(source, R.id.admin_check_tips, "field 'adminCheckTips'", MaterialBadgeTextView.class);
        target.unreadTips = Utils.findRequiredViewAsType(source, R.id.unread_tips, "field 'unreadTips'", MaterialBadgeTextView.class);
        // messageContainer and messageContainer1 are bound without listeners, so any click
        // handling for them has to be set up by the fragment itself.
        target.messageContainer = Utils.findRequiredViewAsType(source, R.id.message_container, "field 'messageContainer'", FrameLayout.class);
        // Typed as the app's ObservableScrollView; a plain ScrollView in the layout would fail the
        // cast.
        target.outerScrollview = Utils.findRequiredViewAsType(source, R.id.outer_scrollview, "field 'outerScrollview'", ObservableScrollView.class);
        target.homePeopleList = Utils.findRequiredViewAsType(source, R.id.home_people_list, "field 'homePeopleList'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.my_suggestions, "field 'mySuggestions' and method 'onMyClick'");
        target.mySuggestions = Utils.castView(view, R.id.my_suggestions, "field 'mySuggestions'", RelativeLayout.class);
        mySuggestionsView = view;
        mySuggestionsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_report_repairs, "field 'myReportRepairs' and method 'onMyClick'");
        target.myReportRepairs = Utils.castView(view, R.id.my_report_repairs, "field 'myReportRepairs'", RelativeLayout.class);
        myReportRepairsView = view;
        myReportRepairsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.group_setting_container, "field 'groupSettingContainer' and method 'onMyClick'");
        target.groupSettingContainer = Utils.castView(view, R.id.group_setting_container, "field 'groupSettingContainer'", RelativeLayout.class);
        groupSettingView = view;
        groupSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.admin_check_container, "field 'adminCheckContainer' and method 'onMyClick'");
        target.adminCheckContainer = Utils.castView(view, R.id.admin_check_container, "field 'adminCheckContainer'", RelativeLayout.class);
        adminCheckView = view;
        adminCheckView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyClick(clickedView);
            }
        });
        target.floatUserinfoCotainer = Utils.findRequiredViewAsType(source, R.id.float_userinfo_cotainer, "field 'floatUserinfoCotainer'", RelativeLayout.class);
        target.buidingnoContainer = Utils.findRequiredViewAsType(source, R.id.buidingno_container, "field 'buidingnoContainer'", LinearLayout.class);
        // These two separators are bound as plain View with no cast, so any view class in the
        // layout is accepted.
        target.adminBgSep = Utils.findRequiredView(source, R.id.admin_bg_sep, "field 'adminBgSep'");
        target.adminSep = Utils.findRequiredView(source, R.id.admin_sep, "field 'adminSep'");
        view = Utils.findRequiredView(source, R.id.my_cars, "field 'myCars' and method 'onMyClick'");
        target.myCars = Utils.castView(view, R.id.my_cars, "field 'myCars'", RelativeLayout.class);
        myCarsView = view;
        myCarsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_pets, "field 'myPets' and method 'onMyClick'");
        target.myPets = Utils.castView(view, R.id.my_pets, "field 'myPets'", RelativeLayout.class);
        myPetsView = view;
        myPetsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyClick(clickedView);
            }
        });
        // testContainer is routed to onMyClick exactly like the other clickable containers.
        view = Utils.findRequiredView(source, R.id.test_container, "field 'testContainer' and method 'onMyClick'");
        target.testContainer = Utils.castView(view, R.id.test_container, "field 'testContainer'", RelativeLayout.class);
        testView = view;
        testView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyClick(clickedView);
            }
        });
        target.scrollOuterLayou = Utils.findRequiredViewAsType(source, R.id.scroll_outer_layou, "field 'scrollOuterLayou'", LinearLayout.class);
        target.forbidden = Utils.findRequiredViewAsType(source, R.id.forbidden, "field 'forbidden'", TextView.class);
        target.confirmed = Utils.findRequiredViewAsType(source, R.id.confirmed, "field 'confirmed'", ImageView.class);
        target.administrator = Utils.findRequiredViewAsType(source, R.id.administrator, "field 'administrator'", ImageView.class);
        target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", TextView.class);
        target.identityState = Utils.findRequiredViewAsType(source, R.id.identity_state, "field 'identityState'", ImageView.class);
        target.setting1 = Utils.findRequiredViewAsType(source, R.id.setting1, "field 'setting1'", ImageView.class);
        target.userName1 = Utils.findRequiredViewAsType(source, R.id.user_name1, "field 'userName1'", TextView.class);
        target.xiaoxiImg1 = Utils.findRequiredViewAsType(source, R.id.xiaoxi_img1, "field 'xiaoxiImg1'", ImageView.class);
        target.unreadTips1 = Utils.findRequiredViewAsType(source, R.id.unread_tips1, "field 'unreadTips1'", MaterialBadgeTextView.class);
        target.messageContainer1 = Utils.findRequiredViewAsType(source, R.id.message_container1, "field 'messageContainer1'", FrameLayout.class);
        target.floatUserinfoCotainer1 = Utils.findRequiredViewAsType(source, R.id.float_userinfo_cotainer1, "field 'floatUserinfoCotainer1'", RelativeLayout.class);
        target.headerContainer = Utils.findRequiredViewAsType(source, R.id.header_container, "field 'headerContainer'", FrameLayout.class);
        target.ownerCheckTips = Utils.findRequiredViewAsType(source, R.id.owner_check_tips, "field 'ownerCheckTips'", MaterialBadgeTextView.class);
        target.userIdentityContainer = Utils.findRequiredViewAsType(source, R.id.user_identity_container, "field 'userIdentityContainer'", LinearLayout.class);
        // serviceOrderContainer and helpOrderContainer are cast to LinearLayout while most other
        // clickable containers are RelativeLayout; the layout's class for each id must match what
        // is cast here.
        view = Utils.findRequiredView(source, R.id.service_order_container, "field 'serviceOrderContainer' and method 'onMyClick'");
        target.serviceOrderContainer = Utils.castView(view, R.id.service_order_container, "field 'serviceOrderContainer'", LinearLayout.class);
        serviceOrderView = view;
        serviceOrderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.help_order_container, "field 'helpOrderContainer' and method 'onMyClick'");
        target.helpOrderContainer = Utils.castView(view, R.id.help_order_container, "field 'helpOrderContainer'", LinearLayout.class);
        helpOrderView = view;
        helpOrderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_vote_container, "field 'myVoteContainer' and method 'onMyClick'");
        target.myVoteContainer = Utils.castView(view, R.id.my_vote_container, "field 'myVoteContainer'", RelativeLayout.class);
        myVoteView = view;
        myVoteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.seek_help_container, "field 'seekHelpContainer' and method 'onMyClick'");
        target.seekHelpContainer = Utils.castView(view, R.id.seek_help_container, "field 'seekHelpContainer'", RelativeLayout.class);
        seekHelpView = view;
        seekHelpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMyClick(clickedView);
            }
        });
        // The last two fields are bound after all listeners are set, so a missing id here throws
        // even though every listener is already attached.
        target.adminCheckArrow = Utils.findRequiredViewAsType(source, R.id.admin_check_arrow, "field 'adminCheckArrow'", ImageView.class);
        target.myInfoContainer = Utils.findRequiredViewAsType(source, R.id.my_info_container, "field 'myInfoContainer'", LinearLayout.class);
    }

    /**
     * Releases everything the constructor set up, so views of a destroyed layout are no longer
     * held through the fragment or this binder.
     */
    @Override
    public void unbind() {
        woFrg target = this.target;
        // A second call throws, because this.target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are touched, so a later call fails at the check
        // above instead of nulling fields again.
        this.target = null;

        // After this point, fragment code that reads any bound field gets null and must not run
        // against the old layout.
        target.logo = null;
        target.confirmStates = null;
        target.name = null;
        target.address = null;
        target.job = null;
        target.reliableNum = null;
        target.personalInfoContainer = null;
        target.userInfoContainer = null;
        target.groupOwnerContainer = null;
        target.multiHelpContainer = null;
        target.sharedMessageContainer = null;
        target.myRecommandContainer = null;
        target.topBarContainer = null;
        target.topBarContainer1 = null;
        target.userIdentity = null;
        target.housePersonNum = null;
        target.setting = null;
        target.userName = null;
        target.xiaoxiImg = null;
        target.adminCheckTips = null;
        target.unreadTips = null;
        target.messageContainer = null;
        target.outerScrollview = null;
        target.homePeopleList = null;
        target.mySuggestions = null;
        target.myReportRepairs = null;
        target.groupSettingContainer = null;
        target.adminCheckContainer = null;
        target.floatUserinfoCotainer = null;
        target.buidingnoContainer = null;
        target.adminBgSep = null;
        target.adminSep = null;
        target.myCars = null;
        target.myPets = null;
        target.testContainer = null;
        target.scrollOuterLayou = null;
        target.forbidden = null;
        target.confirmed = null;
        target.administrator = null;
        target.position = null;
        target.identityState = null;
        target.setting1 = null;
        target.userName1 = null;
        target.xiaoxiImg1 = null;
        target.unreadTips1 = null;
        target.messageContainer1 = null;
        target.floatUserinfoCotainer1 = null;
        target.headerContainer = null;
        target.ownerCheckTips = null;
        target.userIdentityContainer = null;
        target.serviceOrderContainer = null;
        target.helpOrderContainer = null;
        target.myVoteContainer = null;
        target.seekHelpContainer = null;
        target.adminCheckArrow = null;
        target.myInfoContainer = null;

        // The listeners hold the fragment through the captured target. Setting them to null stops
        // clicks on a still-living view from reaching a fragment whose fields are now null. Each
        // kept view field is then dropped so this binder no longer references the layout.
        logoView.setOnClickListener(null);
        logoView = null;
        groupOwnerView.setOnClickListener(null);
        groupOwnerView = null;
        multiHelpView.setOnClickListener(null);
        multiHelpView = null;
        sharedMessageView.setOnClickListener(null);
        sharedMessageView = null;
        myRecommandView.setOnClickListener(null);
        myRecommandView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        mySuggestionsView.setOnClickListener(null);
        mySuggestionsView = null;
        myReportRepairsView.setOnClickListener(null);
        myReportRepairsView = null;
        groupSettingView.setOnClickListener(null);
        groupSettingView = null;
        adminCheckView.setOnClickListener(null);
        adminCheckView = null;
        myCarsView.setOnClickListener(null);
        myCarsView = null;
        myPetsView.setOnClickListener(null);
        myPetsView = null;
        testView.setOnClickListener(null);
        testView = null;
        serviceOrderView.setOnClickListener(null);
        serviceOrderView = null;
        helpOrderView.setOnClickListener(null);
        helpOrderView = null;
        myVoteView.setOnClickListener(null);
        myVoteView = null;
        seekHelpView.setOnClickListener(null);
        // Once this returns the binder holds no views and no target and cannot be reused; binding
        // again needs a new instance.
        seekHelpView = null;
    }

}
