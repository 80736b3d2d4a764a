/*
 * Robolectric tests of a user's share list, opened with a "userid" extra, against a backend reset
 * for each test. Setup signs in the owner and keeps the token for direct API calls. The tests post
 * shares through the API, open the list as one user or another and count adapter items. Each count
 * includes a refresh header and a load-more footer around the shares. They cover opening a share,
 * the plus button that starts publishing, paging on at the end of a neighbour's list, and a tenant
 * still under review being sent to verification.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.customview.CustTitle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** A user's shares (ShareMessageFrg in OthersSharedMessageActivity, opened with extra "userid"). */
@RunWith(XilinTestRunner.class)
public class SharesTest {

    /**
     * A share that the backend holds at start for user 1; it identifies the owner's list and must
     * be absent from other users' lists.
     */
    static final String SEEDED = "楼下的桂花开了，很香！";

    BackendServer backend;
    String token;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        // The user must look like a returning one before signing in, so that the screens open
        // normally.
        AppTestSupport.returningUser();
        token = AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /**
     * Builds the list screen for the given user id; whose page it is depends on who is signed in
     * at that moment.
     */
    private Activity sharesOf(int userId) {
        return AppTestSupport.build(new Intent(AppTestSupport.app(), OthersSharedMessageActivity.class).putExtra("userid", userId));
    }

    @Test
    public void myShareOpensAndThePlusPublishesAnother() throws Exception {
        Activity mine = sharesOf(1);
        // tapText waits for the seeded text and clicks its row, which should start the detail
        // screen.
        ViewDriver.tapText(mine, SEEDED);
        Intent detail = AppTestSupport.nextStarted(2000);
        assertNotNull("the share opens", detail);
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the share's id, which is 1 for the seeded share.
        assertEquals(1, detail.getIntExtra("id", 0));

        ((CustTitle) mine.findViewById(R.id.title)).rightLayout.performClick();
        // The plus in the title only acts on one's own page, as the neighbour test checks from the
        // other side.
        Intent publish = AppTestSupport.nextStarted(2000);
        assertNotNull("the plus opens publishing", publish);
        assertEquals(FabuXiaoxiActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("发布分享", publish.getStringExtra("title"));
    }

    @Test
    public void aNeighboursPageListsOnlyTheirSharesAndPagesOnAtTheEnd() throws Exception {
        // The committee account acts as the neighbour; its token is used only to publish.
        String neighbour = AppTestSupport.loginToken(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        // With the seeded share this gives the owner exactly two shares.
        AppTestSupport.api(backend, token, "/xilin/sharedMessage/publish/", "{\"content\":\"我的另一条分享\"}");
        // 31 shares, one more than the first page holds, so the last one only arrives with the
        // second page.
        for (int i = 1; i <= 31; i++) {
            assertEquals("200", new JSONObject(AppTestSupport.api(backend, neighbour, "/xilin/sharedMessage/publish/",
                    "{\"content\":\"李四的分享" + i + "\"}")).getString("ret"));
        }
        // Signing in as the neighbour makes user 1's page someone else's.
        AppTestSupport.signIn(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        Activity theirs = sharesOf(1);
        RecyclerView list = theirs.findViewById(R.id.message_list);
        // the refresh header, my two shares and the footer
        assertTrue("the first page", ViewDriver.waitFor(() -> list.getAdapter().getItemCount() == 4));
        // Only user 1's shares may appear, so the neighbour's text must be missing.
        assertNull("no share of another user", ViewDriver.withText(theirs.getWindow().getDecorView(), "李四的分享1"));
        assertTrue("the plus is only on one's own page", !((CustTitle) theirs.findViewById(R.id.title)).rightLayout.hasOnClickListeners());

        // User 2's page, whose 31 shares were just published.
        Activity page = sharesOf(2);
        RecyclerView neighbours = page.findViewById(R.id.message_list);
        // 32 items: the header, 30 shares and the footer.
        assertTrue("a first page of 30", ViewDriver.waitFor(() -> neighbours.getAdapter().getItemCount() == 32));
        assertNull(ViewDriver.withText(page.getWindow().getDecorView(), SEEDED));
        // Brings the end of the list into view, and the frame lets it lay out, so the height and
        // rows below are real.
        neighbours.scrollToPosition(31);
        ViewDriver.frame();
        // a finger drags the list up at its end and lets go
        long t = SystemClock.uptimeMillis();
        // 20 px above the bottom edge, inside the list.
        int y = neighbours.getHeight() - 20;
        // Down, two moves 50 px apart upward over a second, then up at the last point: a pull up
        // past the end that should trigger loading.
        neighbours.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        neighbours.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 100, y - 50, 0));
        neighbours.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, y - 100, 0));
        neighbours.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 100, y - 100, 0));
        // 33 items: one more share, the 31st, fills the list.
        assertTrue("the next page is added", ViewDriver.waitFor(() -> neighbours.getAdapter().getItemCount() == 33));
        neighbours.scrollToPosition(31);
        ViewDriver.frame();
        // Position 31 is the last share; position 0 is the header and 32 the footer.
        View last = neighbours.findViewHolderForAdapterPosition(31).itemView;
        // Newest comes first, so the last share on the second page is the first one published.
        assertEquals("李四的分享1", ((android.widget.TextView) last.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void aTenantUnderReviewIsSentToTheirVerificationInsteadOfPublishing() throws Exception {
        // A tenant account whose community verification is still pending.
        AppTestSupport.signIn(backend, "13800000004", "tenant123");
        Activity mine = sharesOf(4);
        ((CustTitle) mine.findViewById(R.id.title)).rightLayout.performClick();
        // Instead of opening publishing, the plus shows a dialog with a waiting message.
        com.afollestad.materialdialogs.MaterialDialog wait = (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("您的身份认证还在审核中，请耐心等待...", wait.getContentView().getText().toString());
        wait.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        Intent verify = AppTestSupport.nextStarted(2000);
        assertNotNull(verify);
        assertEquals(CourtConfirmActivity.class.getName(), verify.getComponent().getClassName());
        // The dialog's confirm button opens the verification screen with this channel flag.
        assertEquals(2, verify.getIntExtra("channelflag", 0));
    }
}
