/*
 * Drives `LoginActivity` against a local backend started and stopped around each test. `login`
 * builds a fresh screen, and `enter` fills in the phone and password and taps the login button.
 * The tests check toasts, the next started intent and whether screens finish. `register` creates
 * accounts over the API, so the routing tests have a user with no community and one with a
 * community but no name.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.AppTestSupport.api;
import static com.syrorix.xilin.activity.MessageDetailTest.tap;
import static com.syrorix.xilin.activity.MessageDetailTest.toastSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.utils.PreferenceUtil;
import com.syrorix.xilin.utils.RsaUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** The login screen beyond the plain login of StartTest: input checks, routing, links, switching account. */
@RunWith(XilinTestRunner.class)
public class LoginTest {

    BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /**
     * Each call builds a new screen; callers that need a second fresh screen call it again.
     */
    private Activity login() {
        return AppTestSupport.build(new Intent(AppTestSupport.app(), LoginActivity.class));
    }

    /**
     * Only fills in the fields and taps; checking the result is left to the caller.
     */
    private static void enter(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.userid)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        tap(login.findViewById(R.id.login_now));
    }

    @Test
    public void aBadNumberOrAShortPasswordIsRefusedBeforeAsking() {
        Activity login = login();
        // A ten-digit number is refused with a toast.
        enter(login, "1380000000", "owner123");
        assertTrue(toastSays("请输入正确的手机号！"));
        // A five-character password is refused for the 6-to-15 rule named in the toast.
        enter(login, AppTestSupport.OWNER_PHONE, "owner");
        assertTrue(toastSays("请输入6-15位密码！"));
        // Neither attempt may start a screen within 500 ms, so both refusals happen without
        // leaving the login screen.
        assertEquals(null, AppTestSupport.nextStarted(500));
    }

    private void register(String phone) throws Exception {
        // The verification code must be requested first; `lastSmsCode` then reads it for the
        // register call. The password for every account made here is `newcomer1`.
        api(backend, "", "/xilin/register/verificationCode/", "{\"phoneNumber\":\"" + phone + "\"}");
        api(backend, "", "/xilin/register/", "{\"registerInfo\":\"" + RsaUtil.rsaEncrypt(phone + "#newcomer1")
                + "\",\"verificationCode\":\"" + backend.lastSmsCode(phone) + "\"}");
    }

    @Test
    public void someoneWithoutACommunityIsSentToFindOne() throws Exception {
        String phone = "13900000008";
        register(phone);
        Activity login = login();
        enter(login, phone, "newcomer1");
        Intent next = AppTestSupport.nextStarted(10000);
        assertNotNull(next);
        assertEquals(PositionActivity.class.getName(), next.getComponent().getClassName());
        // `logintype` 1 marks the location screen as reached from login; the default 0 catches a
        // missing extra.
        assertEquals(1, next.getIntExtra("logintype", 0));
        // The login screen finishes once it routes the user on.
        assertTrue(login.isFinishing());
    }

    @Test
    public void theLinksOpenRegistrationAndPasswordReset() {
        Activity login = login();
        tap(login.findViewById(R.id.regist));
        assertEquals(RegistActivity.class.getName(), AppTestSupport.nextStarted(1000).getComponent().getClassName());
        // A new login screen is built before the second link is tapped.
        login = login();
        tap(login.findViewById(R.id.forgot_password));
        assertEquals(ResetPasswordActivity.class.getName(), AppTestSupport.nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void aRememberedUserCanSwitchAccount() {
        // With a remembered phone and name, the screen shows the name and hides the phone field.
        // Tapping the logo shows the field again, empty.
        PreferenceUtil.putPreference(AppTestSupport.app(), "lastloginphonenum", AppTestSupport.OWNER_PHONE);
        PreferenceUtil.putPreference(AppTestSupport.app(), "username", AppTestSupport.OWNER_NAME);
        Activity login = login();
        assertEquals(AppTestSupport.OWNER_NAME, ((TextView) login.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.GONE, login.findViewById(R.id.userid_container).getVisibility());
        tap(login.findViewById(R.id.header_logo));
        assertEquals(View.VISIBLE, login.findViewById(R.id.userid_container).getVisibility());
        assertEquals("", ((EditText) login.findViewById(R.id.userid)).getText().toString());
    }

    @Test
    public void everyForcedLogoutOpensTheLoginScreen() {
        // A login screen is already open before the first forced logout.
        login();
        // Runs twice, so a forced logout must still open the login screen when one already came
        // from an earlier logout.
        for (int time = 1; time <= 2; time++) {
            // a token the server no longer knows: its answer is HTTP 401
            PreferenceUtil.putPreference(AppTestSupport.app(), "tocken", "expired");
            Activity screen = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiNotificationListActivity.class));
            Intent next = AppTestSupport.nextStarted(10000);
            assertNotNull("forced logout " + time + " opens a screen", next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // The screen whose request was rejected finishes itself.
            assertTrue(screen.isFinishing());
            // The started login screen is built so that the next round happens with it open.
            AppTestSupport.build(next);
        }
    }

    @Test
    public void someoneWithoutANameIsAskedToCompleteTheirInformation() throws Exception {
        String phone = "13900000007";
        register(phone);
        // The new account is invited and then authenticates its location with the code, so it has
        // a community but still no name. Login should therefore route it to
        // `CompleteInfoActivity`.
        api(backend, AppTestSupport.loginToken(backend, "13800000002", "committee123"), "/xilin/user/invite/",
                "{\"inviteePhonenumber\":\"" + phone + "\"}");
        String code = backend.lastSmsCode(phone);
        api(backend, AppTestSupport.loginToken(backend, phone, "newcomer1"), "/xilin/location/authenticate/", "{\"code\":\"" + code + "\"}");
        enter(login(), phone, "newcomer1");
        Intent next = AppTestSupport.nextStarted(10000);
        assertNotNull(next);
        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
    }
}
