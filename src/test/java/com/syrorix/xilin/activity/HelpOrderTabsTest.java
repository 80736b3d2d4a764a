/*
 * Drives the state tabs of the two help-order screens against a local backend started before and
 * stopped after each test. `setUp` logs in the owner and two helpers over the API. Each helper
 * responds to help request 1, and the owner accepts the first helper's response. Each test then
 * signs in as one party, builds a screen and calls `stateUnderTab`, which taps a tab and reads the
 * state label on the request's row on the page that tab selects.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.customview.NFViewPager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/**
 * The state tabs of the help orders: MyResponseOrderFrg (the help I offered, in MyResponseOrderActivity)
 * and SeekHelpOrderFrg (my requests, in SeekHelpOrderActivity). The owner's seeded request 求借电钻 is
 * answered by the committee member and the property manager; the owner accepts the committee member.
 */
@RunWith(XilinTestRunner.class)
public class HelpOrderTabsTest {

    /**
     * Row text searched for on each tab page; the responses in `setUp` go to help request 1, which
     * the tests expect to show this title.
     */
    static final String REQUEST = "求借电钻";

    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
        // The owner's token is kept for the accept call after the loop; the helpers' tokens are
        // needed only inside it.
        String owner = AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        // Stays null until the first helper responds, then keeps that `responseId`.
        String accepted = null;
        for (String[] helper : new String[][] {{SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD}, {SignedIn.PROPERTY, SignedIn.PROPERTY_PASSWORD}}) {
            String token = AppTestSupport.loginToken(backend, helper[0], helper[1]);
            String answer = AppTestSupport.api(backend, token, "/xilin/responseSeekHelp/ordering/", "{\"helpId\":1,\"remarks\":\"我有\"}");
            // The ternary keeps the first id. The loop runs committee then property, so after the
            // first pass `accepted` holds the committee member's `responseId` and the second pass
            // leaves it unchanged. The property manager's response is therefore never accepted,
            // which is what the not-accepted test relies on.
            accepted = accepted == null ? new JSONObject(answer).getString("responseId") : accepted;
        }
        // The accept call needs the owner's token and the chosen `responseId` in the path; it
        // moves the committee member's help and the owner's request into the in-progress tab.
        AppTestSupport.api(backend, owner, "/xilin/responseSeekHelp/" + accepted + "/accept/", "{}");
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(backend);
    }

    /** Taps the tab and returns the state the request's row shows on the page it selects (null: no row). */
    private static String stateUnderTab(Activity screen, String tab) {
        ViewDriver.tapText(screen, tab);
        // `NFViewPager` wraps a `ViewPager`. The page is read after the tap, so `getCurrentItem`
        // already points at the tapped tab's fragment.
        ViewPager pager = ((NFViewPager) screen.findViewById(R.id.fuwu_category_viewpager)).getViewPager();
        View page = ((NFViewPager.FragmentListAdapter) pager.getAdapter()).fragments.get(pager.getCurrentItem()).getView();
        // Fails with an exception if no view with exactly this label exists, so a mistyped tab
        // name cannot pass silently.
        assertEquals(tab, ((TextView) ViewDriver.withText(screen.getWindow().getDecorView(), tab)).getText().toString());
        // A one-element array lets the lambda store the found row, since captured locals must be
        // effectively final.
        View[] row = new View[1];
        // Polls for up to 5000 ms, running a frame and laying out the page each time because rows
        // can appear after the tap. On timeout `row[0]` stays null, so an absent row costs the
        // full wait.
        AppTestSupport.waitUntil(() -> {
            ViewDriver.frame();
            row[0] = MessageDetailTest.findText(MessageDetailTest.layOut(page), REQUEST);
            return row[0] != null;
        }, 5000);
        return row[0] == null ? null : ((TextView) row[0].findViewById(R.id.state)).getText().toString();
    }

    @Test
    public void theHelperSeesTheAcceptedHelpUnderInProgress() throws Exception {
        AppTestSupport.signIn(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        Activity offered = AppTestSupport.build(new Intent(AppTestSupport.app(), MyResponseOrderActivity.class));
        String state = stateUnderTab(offered, "进行中");
        assertNotNull("the accepted help is in progress", state);
        // The exact label is not pinned; the test only requires it to be neither the not-accepted
        // nor the cancelled state.
        assertTrue(state, !"未接受".equals(state) && !"已取消".equals(state));
    }

    @Test
    public void theHelperNotChosenSeesItUnderNotAccepted() throws Exception {
        AppTestSupport.signIn(backend, SignedIn.PROPERTY, SignedIn.PROPERTY_PASSWORD);
        Activity offered = AppTestSupport.build(new Intent(AppTestSupport.app(), MyResponseOrderActivity.class));
        // The property manager's response was never accepted, so it appears under `未接受` with that
        // same label.
        assertEquals("未接受", stateUnderTab(offered, "未接受"));
    }

    @Test
    public void theOwnerSeesTheRequestUnderInProgressOnly() throws Exception {
        AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity mine = AppTestSupport.build(new Intent(AppTestSupport.app(), SeekHelpOrderActivity.class));
        assertNotNull("listed in progress", stateUnderTab(mine, "进行中"));
        // Expects no row, so this call waits its full five seconds before returning null.
        assertEquals("not awaiting acceptance", null, stateUnderTab(mine, "待接受"));
    }
}
