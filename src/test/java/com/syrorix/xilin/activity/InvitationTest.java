/*
 * Tests joining a community with an SMS invitation code against a local backend started and
 * stopped around each test. Setup is done over the API: an invite that makes the backend record an
 * SMS code, readable through `lastSmsCode`, and in the first test registration of the invitee.
 * Each test then signs in, enters the code on `InviInputActivity`, waits for the `MaterialDialog`
 * naming the community, confirms it and checks the intent that opens `CourtConfirmActivity`. The
 * second test reaches the code screen from `PositionActivity` and checks that its channel flag is
 * passed on.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.AppTestSupport.api;
import static com.syrorix.xilin.activity.MessageDetailTest.tap;
import static com.syrorix.xilin.activity.MessageDetailTest.toastSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.utils.RsaUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import replacement.backend.BackendServer;

/** Joining a community with the invitation code a neighbour sent by SMS (InviInputActivity). */
@RunWith(XilinTestRunner.class)
public class InvitationTest {

    /**
     * The invitation is sent to this number before it has an account; the account is registered
     * afterwards in the same test.
     */
    static final String NEWCOMER = "13900000009";

    BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    @Test
    public void anInvitedNewcomerJoinsWithTheCode() throws Exception {
        String inviter = AppTestSupport.loginToken(backend, "13800000002", "committee123");
        api(backend, inviter, "/xilin/user/invite/", "{\"inviteePhonenumber\":\"" + NEWCOMER + "\"}");
        // Read now because registering sends a verification code to the same number, and
        // `lastSmsCode` then returns that newer code instead.
        String code = backend.lastSmsCode(NEWCOMER);
        assertNotNull("the code goes out by SMS", code);
        // the newcomer registers, then enters the code
        api(backend, "", "/xilin/register/verificationCode/", "{\"phoneNumber\":\"" + NEWCOMER + "\"}");
        // `registerInfo` is `phone#password` encrypted with `RsaUtil`, sent with the verification
        // code requested just before.
        api(backend, "", "/xilin/register/", "{\"registerInfo\":\"" + RsaUtil.rsaEncrypt(NEWCOMER + "#newcomer1")
                + "\",\"verificationCode\":\"" + backend.lastSmsCode(NEWCOMER) + "\"}");
        AppTestSupport.signIn(backend, NEWCOMER, "newcomer1");

        Activity screen = AppTestSupport.build(new Intent(AppTestSupport.app(), InviInputActivity.class));
        EditText input = screen.findViewById(R.id.invi_code);
        // A malformed code is rejected with a toast before any community dialog appears.
        input.setText("12ab");
        tap(screen.findViewById(R.id.goto_confirm));
        assertTrue(toastSays("请输入正确的邀请码！"));

        input.setText(code);
        tap(screen.findViewById(R.id.goto_confirm));
        // Polls up to 10 s until the newest dialog is a `MaterialDialog` whose content starts with
        // `您要加入`. The type check comes first, so the cast cannot fail.
        assertTrue("the community is named", AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().startsWith("您要加入"), 10000));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("您要加入的小区是：喜邻花园", confirm.getContentView().getText().toString());
        // Confirming the dialog leads to `CourtConfirmActivity`; the default values in the checks
        // below catch missing extras.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        Intent next = AppTestSupport.nextStarted(10000);
        assertNotNull("joining goes on to the confirmation", next);
        assertEquals(CourtConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("喜邻花园", next.getStringExtra("name"));
        assertEquals(1, next.getIntExtra("id", 0));
    }

    /** From the address list (channelflag 1) the code screen is reached via PositionActivity, and the flag goes on. */
    @Test
    public void aCodeEnteredFromTheAddressListKeepsItsChannel() throws Exception {
        String inviter = AppTestSupport.loginToken(backend, "13800000002", "committee123");
        // The inviter first authenticates to community 2. The invitation sent next leads to
        // `阳光小区`, as the final assertion expects, not the first test's `喜邻花园`.
        api(backend, inviter, "/xilin/user/location/authenticate/", "{\"communityId\":2}");
        api(backend, inviter, "/xilin/user/invite/", "{\"inviteePhonenumber\":\"13800000001\"}");
        // The invitee here is the seeded owner, an existing account, so no registration is needed.
        AppTestSupport.signIn(backend, "13800000001", "owner123");

        // `channelflag` 1 marks the screen as opened from the address list; the test expects the
        // flag to reach the confirmation intent.
        Activity position = AppTestSupport.build(new Intent(AppTestSupport.app(), PositionActivity.class).putExtra("channelflag", 1));
        tap(position.findViewById(R.id.invitation_code));
        // Builds whatever intent the code button started within 5 s; a null intent would fail
        // inside `build`.
        Activity screen = AppTestSupport.build(AppTestSupport.nextStarted(5000));
        ((EditText) screen.findViewById(R.id.invi_code)).setText(backend.lastSmsCode("13800000001"));
        tap(screen.findViewById(R.id.goto_confirm));
        // PositionActivity's own dialog (location off) may be the latest until the code's answer comes
        assertTrue(AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().startsWith("您要加入"), 10000));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // PositionActivity's location permission request (a started intent with no screen) stays the latest until the join's answer comes
        Intent next = AppTestSupport.nextStarted(CourtConfirmActivity.class, 10000);
        assertNotNull("joining opens the house confirmation", next);
        assertEquals("阳光小区", next.getStringExtra("name"));
        // The default of 0 makes a dropped `channelflag` fail, not just a wrong value.
        assertEquals("back to the address list, not a new home", 1, next.getIntExtra("channelflag", 0));
    }
}
