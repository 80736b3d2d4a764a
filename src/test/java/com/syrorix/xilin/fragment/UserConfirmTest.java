/*
 * Checks the admin's review screen as the committee member, who opens UserConfirmActivity in
 * setUp. list() searches UserConfirmFrg's child fragments for the pending or the reviewed
 * UserConfirmListFrg. rowShowing lays that list out and returns the row that holds the tenant's
 * name. One test opens a pending application; the other passes it over HTTP, sends the broadcast
 * the detail screen sends, and waits for the row to move between the lists.
 */
package com.syrorix.xilin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.activity.UserConfirmActivity;
import com.syrorix.xilin.activity.UserConfirmDetailActivity;
import com.syrorix.xilin.bean.UserCommunityResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** The admin's review of residents' applications: UserConfirmFrg's pending and reviewed UserConfirmListFrg pages. */
@RunWith(XilinTestRunner.class)
public class UserConfirmTest {

    /**
     * The name shown on the seeded tenant's application row.
     */
    static final String TENANT = "赵六";

    BackendServer backend;
    FragmentActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        Activity main = AppTestSupport.homeAs(backend, "13800000002", "committee123");
        screen = (FragmentActivity) AppTestSupport.build(new Intent(main, UserConfirmActivity.class));
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(backend);
    }

    /** The pending (false) or reviewed (true) list. */
    private RecyclerView list(boolean verified) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserConfirmFrg) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    // verifiedList tells the two pages apart, and each page's root view is cast to
                    // the list itself.
                    if (page instanceof UserConfirmListFrg && ((UserConfirmListFrg) page).verifiedList == verified) {
                        return (RecyclerView) page.getView();
                    }
                }
            }
        }
        // Reached when no page of that kind is attached to the screen yet.
        throw new AssertionError("no list");
    }

    private static View rowShowing(RecyclerView list, String text) {
        // Measuring and laying out at 480x3000 px makes the list create rows for its items before
        // they are searched.
        list.measure(0, 0);
        list.layout(0, 0, 480, 3000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aPendingApplicationOpensItsReview() {
        View[] row = new View[1];
        // list(false) is looked up again on each poll, so pages created after the first poll are
        // found.
        assertTrue(AppTestSupport.waitUntil(() -> (row[0] = rowShowing(list(false), TENANT)) != null, 10000));
        row[0].performClick();
        Intent review = AppTestSupport.nextStarted(2000);
        assertNotNull(review);
        assertEquals(UserConfirmDetailActivity.class.getName(), review.getComponent().getClassName());
        // The Intent carries the whole application object; its id 4 is the one the other test
        // passes through /community/4/pass/.
        assertEquals(4, ((UserCommunityResponse.UserCommunity) review.getSerializableExtra("data")).getUserCommunityId());
    }

    @Test
    public void aPassedApplicationMovesToTheReviewedList() throws Exception {
        assertTrue(AppTestSupport.waitUntil(() -> rowShowing(list(false), TENANT) != null, 10000));
        // Before any review, the tenant appears only in the pending list.
        assertEquals(null, rowShowing(list(true), TENANT));
        // what UserConfirmDetailActivity does on "pass": the server call, then the broadcast
        AppTestSupport.apiOk(backend, AppTestSupport.loginToken(backend, "13800000002", "committee123"), "/xilin/user/community/4/pass/", "{\"buildingNoId\":1,\"houseNoId\":1}");
        // This broadcast starts the reload that moves the row.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("android.intent.action.ADMIN_USER_CONFIRM"));
        // Both conditions must hold: the row is in the reviewed list and no longer in the pending
        // one.
        assertTrue(AppTestSupport.waitUntil(() -> rowShowing(list(true), TENANT) != null && rowShowing(list(false), TENANT) == null, 10000));
    }
}
