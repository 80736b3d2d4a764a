/*
 * Tests for registration and password reset with SMS codes, against a backend that records each
 * code it texts. Tests read those codes from the backend to get past the code check, or enter a
 * code known to be wrong to see the server's refusal. Local checks on the phone number and the
 * password length are covered too. A successful flow is confirmed by logging in through the
 * backend with the new credentials.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.syrorix.xilin.activity.ViewDriver.assertToast;
import static com.syrorix.xilin.activity.ViewDriver.click;
import static com.syrorix.xilin.activity.ViewDriver.error;
import static com.syrorix.xilin.activity.ViewDriver.type;

import android.app.Activity;
import android.content.Intent;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** Registration (RegistActivity) and password reset (ResetPasswordActivity) with SMS codes. */
@RunWith(XilinTestRunner.class)
public class RegistTest {

    /**
     * A number the registration tests use for a new account; the success test registers it.
     */
    private static final String NEW_PHONE = "13900000009";

    /**
     * Backend started before and stopped after each test, so the new account never carries over.
     */
    BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }



    private Activity registScreen() {
        return AppTestSupport.build(new Intent(AppTestSupport.app(), RegistActivity.class));
    }

    @Test
    public void registeringWithTheSmsCodeLogsTheNewUserIn() throws Exception {
        Activity regist = registScreen();
        type(regist, R.id.phone_number, NEW_PHONE);
        click(regist, R.id.get_verify_code);
        // The toast shows once the code request succeeds; the code itself is then read straight
        // from the backend.
        assertToast("验证码已发送请查收..");
        String code = backend.lastSmsCode(NEW_PHONE);
        assertNotNull("the backend sent a code", code);

        type(regist, R.id.verify_code, code);
        type(regist, R.id.password, "secret77");
        click(regist, R.id.registnow);
        Intent next = AppTestSupport.nextStarted(10000);
        assertNotNull("registration opens a screen", next);
        // After registering, the app opens PositionActivity and has stored a non-empty token.
        assertEquals(PositionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((String) PreferenceUtil.getPreference(regist, "tocken", "")).length() > 0);
        assertNotNull("the new account logs in", AppTestSupport.loginToken(backend, NEW_PHONE, "secret77"));
    }

    @Test
    public void registrationRefusesBadInputAndAWrongCode() {
        Activity regist = registScreen();
        // A 10-digit number starting with 2 fails the local phone check, so no code is sent and
        // the backend records none.
        type(regist, R.id.phone_number, "2390000000");
        click(regist, R.id.get_verify_code);
        assertToast("请输入正确的手机号！");
        assertEquals(null, backend.lastSmsCode("2390000000"));

        type(regist, R.id.phone_number, NEW_PHONE);
        type(regist, R.id.verify_code, "123456");
        // A 3-character password fails the 6-15 length check before the code is sent to the
        // server.
        type(regist, R.id.password, "123");
        click(regist, R.id.registnow);
        assertToast("请设置6-15位密码！");

        type(regist, R.id.password, "secret77");
        click(regist, R.id.registnow);
        // With a valid password the server checks the code and refuses 123456, and its message
        // shows in the toast.
        assertToast(error("验证码错误"));
        // A refusal starts no screen, even after waiting 200 ms.
        assertEquals(null, AppTestSupport.nextStarted(200));
    }

    private Activity resetScreen() {
        return AppTestSupport.build(new Intent(AppTestSupport.app(), ResetPasswordActivity.class));
    }

    @Test
    public void resettingThePasswordWithTheSmsCodeChangesIt() throws Exception {
        Activity reset = resetScreen();
        type(reset, R.id.phone_number, AppTestSupport.OWNER_PHONE);
        click(reset, R.id.get_verify_code);
        // Wait up to 10 s for the backend to record the code texted to the owner.
        assertTrue("the backend sent a code",
                AppTestSupport.waitUntil(() -> backend.lastSmsCode(AppTestSupport.OWNER_PHONE) != null, 10000));
        type(reset, R.id.verify_code, backend.lastSmsCode(AppTestSupport.OWNER_PHONE));
        type(reset, R.id.new_password, "newpass88");
        click(reset, R.id.commit);
        Intent next = AppTestSupport.nextStarted(10000);
        assertNotNull("the reset opens a screen", next);
        // A successful reset returns to the login screen, and the new password logs in.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, "newpass88"));
    }

    @Test
    public void resetShowsTheServersRefusals() {
        Activity reset = resetScreen();
        type(reset, R.id.phone_number, "13900000008");
        click(reset, R.id.get_verify_code);
        // The server refuses to text a code to an unregistered number.
        assertToast(error("该手机号尚未注册"));

        type(reset, R.id.phone_number, AppTestSupport.OWNER_PHONE);
        // No code was requested for the owner in this test, so 000000 is refused by the server.
        type(reset, R.id.verify_code, "000000");
        type(reset, R.id.new_password, "newpass88");
        click(reset, R.id.commit);
        assertToast(error("验证码错误"));
    }
}
