/*
 * Checks the detail screen of help request 1 as its owner sees it, while the request goes from
 * waiting to given up, responded, accepted and confirmed. setUp logs in the owner and a helper
 * over the API. Each test may move the request's state through API calls (helperResponds, accept,
 * service), opens the screen with openDetail, and reads the state back from text fields such as
 * order_state_new. page() returns the newest view of the expected fragment type, since a reload
 * adds another page, and polls for it for up to 10 s.
 */
package com.syrorix.xilin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.activity.MySeekHelpOrderDetailActivity;
import com.syrorix.xilin.activity.QiuzhuDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/**
 * The detail of one of my help requests, as MySeekHelpOrderDetailActivity shows it with the
 * callers' extra id: MySeekHelpOrderAcceptDetailFragment while it waits for a helper (with the
 * responders' rows), MySeekHelpOrderDetailFragment afterwards.
 */
@RunWith(XilinTestRunner.class)
public class SeekHelpDetailTest {

    BackendServer backend;
    String ownerToken;
    String helperToken;
    FragmentActivity detail;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // Tokens for the HTTP calls each side makes outside the UI; the UI itself runs as the
        // owner.
        ownerToken = AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        helperToken = AppTestSupport.loginToken(backend, "13800000002", "committee123");
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(backend);
    }

    private int helperResponds() throws Exception {
        // Posts a response to help request 1 as the helper and returns the server's responseId.
        // The accept and service endpoints take that id in their paths.
        return AppTestSupport.apiOk(backend, helperToken, "/xilin/responseSeekHelp/ordering/",
                "{\"helpId\":1,\"contact\":\"李师傅\",\"phoneNumber\":\"13800000002\",\"remarks\":\"我有电钻\"}").getInt("responseId");
    }

    private void openDetail() throws Exception {
        Activity main = AppTestSupport.homeAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        // The extra "id" 1 selects the same seeded request that helperResponds answers.
        detail = (FragmentActivity) AppTestSupport.build(new Intent(main, MySeekHelpOrderDetailActivity.class).putExtra("id", 1));
    }

    /** The view of the newest page of this type (the activity adds a page at each reload). */
    private View page(Class<? extends Fragment> type) {
        // An array of one element, so the polling lambda can hand the found view back.
        View[] page = new View[1];
        assertTrue("the detail shows " + type.getSimpleName(), AppTestSupport.waitUntil(() -> {
            // Cleared on each poll, so a page that lost its view between polls is not returned.
            page[0] = null;
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                // There is no break, so the last match in the manager's list wins: the newest
                // page.
                if (type.isInstance(f) && f.getView() != null) {
                    page[0] = f.getView();
                }
            }
            return page[0] != null;
        }, 10000));
        return page[0];
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aWaitingRequestOpensTheOriginalAndCanBeGivenUp() throws Exception {
        openDetail();
        View waiting = page(MySeekHelpOrderAcceptDetailFragment.class);
        // The page exists before the request's data arrives, so the test waits for the title to be
        // filled in.
        assertTrue(AppTestSupport.waitUntil(() -> "求借电钻".equals(text(waiting, R.id.seek_help_title)), 10000));
        assertEquals("待接受", text(waiting, R.id.order_state_new));
        assertEquals("暂无人响应，请耐心等待", text(waiting, R.id.order_state_tips));
        waiting.findViewById(R.id.seek_help_container).performClick();
        Intent original = AppTestSupport.nextStarted(2000);
        assertNotNull(original);
        assertEquals(QiuzhuDetailActivity.class.getName(), original.getComponent().getClassName());
        assertEquals(1, original.getIntExtra("id", 0));

        // After the tap, the activity shows MySeekHelpOrderDetailFragment, so page() is called
        // inside the poll instead of reusing the view named waiting.
        waiting.findViewById(R.id.btn1).performClick();
        assertTrue("the request shows as given up", AppTestSupport.waitUntil(
                () -> "已放弃".equals(text(page(MySeekHelpOrderDetailFragment.class), R.id.order_state_new)), 10000));
    }

    @Test
    public void pullingAWaitingRequestShowsThatSomeoneResponded() throws Exception {
        openDetail();
        View waiting = page(MySeekHelpOrderAcceptDetailFragment.class);
        assertTrue(AppTestSupport.waitUntil(() -> "暂无人响应，请耐心等待".equals(text(waiting, R.id.order_state_tips)), 10000));
        // The response is made after the page has loaded, so only the refresh on the next line can
        // show it.
        helperResponds();
        ((com.jcodecraeer.xrecyclerview.XRecyclerView) waiting.findViewById(R.id.accept_user_list)).refresh();
        assertTrue("the tip tells of the response", AppTestSupport.waitUntil(
                () -> "已有热心人提供帮助,请尽快处理".equals(text(waiting, R.id.order_state_tips)), 10000));
    }

    @Test
    public void aResponderIsCalledAndAccepted() throws Exception {
        // Responding before the screen opens means its first load already lists the responder.
        helperResponds();
        openDetail();
        RecyclerView responders = page(MySeekHelpOrderAcceptDetailFragment.class).findViewById(R.id.accept_user_list);
        View[] row = new View[1];
        assertTrue("the responder shows", AppTestSupport.waitUntil(() -> {
            // Measures and lays out at 480x3000 px on every poll so the RecyclerView creates child
            // views for its items; without a layout it has no children to search.
            responders.measure(0, 0);
            responders.layout(0, 0, 480, 3000);
            for (int i = 0; i < responders.getChildCount(); i++) {
                View r = responders.getChildAt(i);
                // Rows without service_user_name, such as the list's header views, are skipped.
                if (r.findViewById(R.id.service_user_name) != null && "李师傅".equals(text(r, R.id.service_user_name))) {
                    row[0] = r;
                }
            }
            return row[0] != null;
        }, 10000));
        assertEquals("我有电钻", text(row[0], R.id.service_remarks));
        row[0].findViewById(R.id.contect_phone_container).performClick();
        Intent dial = AppTestSupport.nextStarted(2000);
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone number from helperResponds's body ends up in the dial URI.
        assertEquals("tel:13800000002", dial.getDataString());

        row[0].findViewById(R.id.accept_help).performClick();
        assertTrue("the request waits for the helper", AppTestSupport.waitUntil(
                () -> "待服务".equals(text(page(MySeekHelpOrderDetailFragment.class), R.id.order_state_new)), 10000));
    }

    @Test
    public void theOwnerConfirmsTheHelpOnTheDetail() throws Exception {
        int responseId = helperResponds();
        // Accepts as the owner and marks the response served as the helper, both over HTTP, so the
        // screen opens at the owner's confirm step.
        AppTestSupport.apiOk(backend, ownerToken, "/xilin/responseSeekHelp/" + responseId + "/accept/", "{}");
        AppTestSupport.apiOk(backend, helperToken, "/xilin/responseSeekHelp/" + responseId + "/service/", "{}");
        openDetail();
        View done = page(MySeekHelpOrderDetailFragment.class);
        assertTrue(AppTestSupport.waitUntil(() -> "待确认".equals(text(done, R.id.order_state_new)), 10000));
        assertEquals("确认", text(done, R.id.btn1));
        done.findViewById(R.id.btn1).performClick();
        assertTrue("the request waits for a rating", AppTestSupport.waitUntil(
                () -> "待评价".equals(text(page(MySeekHelpOrderDetailFragment.class), R.id.order_state_new)), 10000));
    }
}
