/*
 * Drives the visit-booking screen against a local backend. Each test starts a fresh backend, signs
 * in the account with phone 13800000004 and registers a visitor card for it through the API, then
 * builds activities and waits for their text. The first test sees a short visited phone refused,
 * then books a visit whose row targets user 1. The second edits the card in a child activity and
 * feeds its result back. The third books through the API and checks both the visitor's list and
 * the resident's list.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** Booking a visit (拜访预约) to a resident with one's visitor card. */
@RunWith(XilinTestRunner.class)
@Config(qualifiers = "h4000dp")
public class VisitorRegistTest {

    /**
     * Assigned fresh by start() and shut down by stop(), so rows read from it reflect only the
     * current test.
     */
    BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = AppTestSupport.startBackend();
        // The token returned for this account authorizes the card registration on the next line.
        String token = SignedIn.as(backend, "13800000004", "tenant123");
        // Registers a visitor card tied to userId 4. The tests wait for its name on screen, and
        // the third test reads its id back from the visitors table.
        AppTestSupport.api(backend, token, "/xilin/visitor/add/", "{\"name\":\"赵六\",\"phoneNumber\":\"13800000004\",\"userId\":4}");
    }

    @After
    public void stop() {
        AppTestSupport.stop(backend);
    }

    @Test
    public void aVisitToAResidentIsBookedAndAWrongPhoneRefused() throws Exception {
        // communityId 1 is also the community used by the API booking in the third test.
        Activity book = AppTestSupport.build(new Intent(AppTestSupport.app(), VisitorRegistActivity.class)
                .putExtra("communityName", "喜邻花园").putExtra("communityId", 1));
        // The card loads asynchronously, so this waits up to 10 seconds for its name. The dump is
        // the failure message, so a miss prints the view tree.
        assertNotNull(AppTestSupport.dump(book), SignedIn.waitForText(book, "赵六", 10000));
        ((EditText) book.findViewById(R.id.visited_phone)).setText("1380000000");
        // Counting toasts first lets nextToast return the one raised by this click, not an earlier
        // one.
        int toasts = ShadowToast.shownToastCount();
        SignedIn.click(book.findViewById(R.id.invite_now));
        // The ten-digit number is refused with a toast before anything is booked.
        assertEquals("请输入正确的手机号", SignedIn.nextToast(toasts, 1000));

        ((EditText) book.findViewById(R.id.visited_phone)).setText(AppTestSupport.OWNER_PHONE);
        SignedIn.click(book.findViewById(R.id.invite_now));
        // Success is read from the latest MaterialDialog's content text. It is polled for up to 10
        // seconds because the request is asynchronous.
        assertTrue("the visit is booked", AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && "提交拜访成功！".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()), 10000));
        // Row 0 is taken as the visit just booked. Reading through Number works whether the row
        // stores an Integer or a Long.
        Map<String, Object> visit = SignedIn.rows(backend, "visitInfos").get(0);
        assertEquals(1L, ((Number) visit.get("targetUserId")).longValue());
    }

    @Test
    public void theVisitorCardIsEdited() throws Exception {
        Activity book = AppTestSupport.build(new Intent(AppTestSupport.app(), VisitorRegistActivity.class)
                .putExtra("communityName", "喜邻花园").putExtra("communityId", 1));
        assertNotNull(SignedIn.waitForText(book, "赵六", 10000));
        // Tapping the card container starts the editing activity, and nextStarted returns its
        // intent so the test can build it.
        SignedIn.click(book.findViewById(R.id.visitor_information_container));
        Intent editIntent = AppTestSupport.nextStarted(2000);
        Activity edit = AppTestSupport.build(editIntent);
        ((EditText) edit.findViewById(R.id.user_name)).setText("赵小六");
        SignedIn.click(edit.findViewById(R.id.commit));
        assertTrue("the card is saved", AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && "编辑成功！".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()), 10000));
        // Confirming the dialog finishes the edit screen, as the next assertion checks.
        SignedIn.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE));
        assertTrue(edit.isFinishing());
        // The backend row holds the new name before the booking screen is told anything.
        assertEquals("赵小六", SignedIn.rows(backend, "visitors").get(0).get("name"));
        // The edit screen's result code and intent are delivered to the booking screen by hand.
        // The wait after it shows the screen picking up the new name.
        org.robolectric.Shadows.shadowOf(book).receiveResult(editIntent, org.robolectric.Shadows.shadowOf(edit).getResultCode(),
                org.robolectric.Shadows.shadowOf(edit).getResultIntent());
        assertNotNull(AppTestSupport.dump(book), SignedIn.waitForText(book, "赵小六", 2000));
    }

    @Test
    public void theBookedVisitShowsInBothManagements() throws Exception {
        // Books through the API instead of the UI, using the same account's token.
        String tenant = AppTestSupport.loginToken(backend, "13800000004", "tenant123");
        // The visitor id comes from the card registered in start().
        String visitorId = String.valueOf(SignedIn.rows(backend, "visitors").get(0).get("id"));
        // intervieweeType 1 with number 13800000001 addresses the resident by phone. The start and
        // end times reappear on screen as the range checked below.
        AppTestSupport.api(backend, tenant, "/xilin/visitor/visit/", "{\"communityId\":1,\"startTime\":\"2099-01-01 09:00\","
                + "\"endTime\":\"2099-01-01 12:00\",\"intervieweeType\":1,\"number\":\"13800000001\",\"visitorId\":" + visitorId + "}");
        Activity mine = AppTestSupport.build(new Intent(AppTestSupport.app(), VisitorGoManageActivity.class));
        // The visitor's own list shows the booking as start ~ end.
        assertNotNull(AppTestSupport.dump(mine), SignedIn.waitForText(mine, "2099-01-01 09:00 ~ 2099-01-01 12:00", 10000));

        // Signing in as the owner makes the next screen load the visits addressed to that account.
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity incoming = AppTestSupport.build(new Intent(AppTestSupport.app(), VisitorsManagementActivity.class));
        assertNotNull(AppTestSupport.dump(incoming), SignedIn.waitForText(incoming, "赵六", 10000));
        // The new booking is listed as pending review. 100 ms is enough because the list has
        // already loaded.
        assertNotNull(SignedIn.waitForText(incoming, "待审核", 100));
    }
}
