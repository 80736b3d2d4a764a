/*
 * Checks the "me" tab of the home screen for different users, against a backend started for each
 * test. meAs logs a user in, taps tab 4 and lets 200 ms pass. view() then looks ids up only inside
 * woFrg's view, and open() taps an entry and checks which activity the started Intent names. The
 * tests cover the profile summary, where each entry leads, the prompt a tenant under review gets,
 * and the parts only admins see, with their pending count.
 */
package com.syrorix.xilin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.activity.AdminCheckActivity;
import com.syrorix.xilin.activity.GroupOwnerListActivity;
import com.syrorix.xilin.activity.GroupSettingsActivity;
import com.syrorix.xilin.activity.HomePeopleListActivity;
import com.syrorix.xilin.activity.MultiHelpNewActivity;
import com.syrorix.xilin.activity.MyPersonalActivity;
import com.syrorix.xilin.activity.MyReportRepairsActivity;
import com.syrorix.xilin.activity.MySeekHelpActivity;
import com.syrorix.xilin.activity.MyServiceProviderActivity;
import com.syrorix.xilin.activity.MySuggestionsActivity;
import com.syrorix.xilin.activity.NeignberRecommandListActivity;
import com.syrorix.xilin.activity.NewCarListActivity;
import com.syrorix.xilin.activity.OthersSharedMessageActivity;
import com.syrorix.xilin.activity.PetsListActivity;
import com.syrorix.xilin.activity.ServiceOrderNewActivity;
import com.syrorix.xilin.activity.ToupiaoListActivity;
import com.syrorix.xilin.activity.XiaoxiActivity;
import com.syrorix.xilin.activity.XilinSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import replacement.backend.BackendServer;

/** MainActivity's "me" tab (woFrg): the profile summary, its entries and the parts only admins see. */
@RunWith(XilinTestRunner.class)
public class WoTest {

    BackendServer backend;
    Activity main;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(backend);
    }

    private void meAs(String phone, String password) throws Exception {
        main = AppTestSupport.homeAs(backend, phone, password);
        // Switches MainActivity to the fourth tab, which hosts woFrg.
        main.findViewById(R.id.main_rb_tab4).performClick();
        // The condition never holds, so this only spends its 200 ms, giving the tab switch and its
        // loading time to run.
        AppTestSupport.waitUntil(() -> false, 200);
    }

    /** A view of the "me" tab (the other tabs have views with the same ids). */
    private View view(int id) {
        // Searching from main could find the same id in another tab's view, so only woFrg's view
        // is searched; its view must already exist.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof woFrg) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no woFrg");
    }

    private Intent open(int id, Class<?> screen) {
        view(id).performClick();
        Intent started = AppTestSupport.nextStarted(2000);
        // The message names the tapped view by its resource entry name.
        assertNotNull("a tap on " + main.getResources().getResourceEntryName(id) + " opens a screen", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // the entries ignore a second tap until the main looper has run
        AppTestSupport.waitUntil(() -> false, 50);
        return started;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void profileSummaryShowsTheUser() throws Exception {
        meAs(AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        assertEquals(AppTestSupport.OWNER_NAME, text(R.id.name));
        // The owner's identity text, next to the building and household details checked below.
        assertEquals("业主", text(R.id.user_identity));
        assertEquals(View.VISIBLE, view(R.id.buidingno_container).getVisibility());
        // The seeded owner's household has one person.
        assertEquals("1", text(R.id.house_person_num));
        assertEquals(View.VISIBLE, view(R.id.address).getVisibility());
        // Expected address line for the seeded owner.
        assertEquals("当前房屋：喜邻花园1栋101", text(R.id.address));
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        meAs(AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        open(R.id.logo, MyPersonalActivity.class);
        open(R.id.message_container, XiaoxiActivity.class);
        open(R.id.my_info_container, HomePeopleListActivity.class);
        open(R.id.seek_help_container, MySeekHelpActivity.class);
        open(R.id.help_order_container, MultiHelpNewActivity.class);
        open(R.id.multi_help_container, MyServiceProviderActivity.class);
        open(R.id.service_order_container, ServiceOrderNewActivity.class);
        open(R.id.my_report_repairs, MyReportRepairsActivity.class);
        open(R.id.my_cars, NewCarListActivity.class);
        open(R.id.my_pets, PetsListActivity.class);
        open(R.id.my_suggestions, MySuggestionsActivity.class);
        // The owner's user id 1 is passed on. The shared-message screen reads it under "userid",
        // in lower case, unlike the other two.
        assertEquals(1, open(R.id.my_vote_container, ToupiaoListActivity.class).getIntExtra("userId", 0));
        assertEquals(1, open(R.id.my_recommand_container, NeignberRecommandListActivity.class).getIntExtra("userId", 0));
        assertEquals(1, open(R.id.shared_message_container, OthersSharedMessageActivity.class).getIntExtra("userid", 0));
        open(R.id.group_owner_container, GroupOwnerListActivity.class);
        open(R.id.setting, XilinSettingsActivity.class);
    }

    @Test
    public void aTenantUnderReviewWaitsForTheHousehold() throws Exception {
        meAs("13800000004", "tenant123");
        // The tenant's identity text; the household entry below refuses to open for this user.
        assertEquals("租客", text(R.id.user_identity));
        view(R.id.my_info_container).performClick();
        // No screen starts; a dialog explains why.
        assertNull(AppTestSupport.nextStarted(300));
        assertEquals("您的身份认证还在审核中，请耐心等待...",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    @Test
    public void onlyAdminsSeeGroupSettingsAndReviews() throws Exception {
        meAs(AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        // For a plain owner, all three admin-only views are hidden.
        assertEquals(View.GONE, view(R.id.group_setting_container).getVisibility());
        assertEquals(View.GONE, view(R.id.admin_check_container).getVisibility());
        assertEquals(View.GONE, view(R.id.administrator).getVisibility());
    }

    @Test
    public void anAdminReviewsPendingApplications() throws Exception {
        meAs("13800000002", "committee123");
        assertEquals(View.VISIBLE, view(R.id.administrator).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.admin_check_container).getVisibility());
        // The badge for pending reviews stays hidden until a count arrives.
        assertEquals(View.GONE, view(R.id.admin_check_tips).getVisibility());
        // The broadcast action the tab listens for; the unreadCount 2 comes back below as the
        // "userconfirm" extra.
        Intent pending = new Intent("android.intent.action.NOTIFICATION_USER_CONFIRM").putExtra("unreadCount", 2);
        LocalBroadcastManager.getInstance(main).sendBroadcast(pending);
        // Gives the receiver looper time to run before the badge is read.
        AppTestSupport.waitUntil(() -> false, 50);
        assertEquals(View.VISIBLE, view(R.id.admin_check_tips).getVisibility());
        // The review screen gets the pending count that was broadcast.
        assertEquals(2, open(R.id.admin_check_container, AdminCheckActivity.class).getIntExtra("userconfirm", 0));
        open(R.id.group_setting_container, GroupSettingsActivity.class);
    }
}
