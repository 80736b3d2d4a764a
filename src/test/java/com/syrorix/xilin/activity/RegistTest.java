package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** Registration (RegistActivity) and password reset (ResetPasswordActivity) with SMS codes. */
@RunWith(XilinTestRunner.class)
public class RegistTest {

    private static final String NEW_PHONE = "13900000009";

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

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for a toast with this text (a late answer to an earlier test may show another one). */
    static void assertToast(String text) {
        assertTrue("toast " + text + ", latest: " + ShadowToast.getTextOfLatestToast(),
                AppTestSupport.waitUntil(() -> ShadowToast.showedToast(text), 10000));
    }

    /** The toast the screens show for a refusal from the server. */
    static String error(String msg) {
        return AppTestSupport.app().getString(R.string.error) + msg;
    }

    private Activity registScreen() {
        return AppTestSupport.build(new Intent(AppTestSupport.app(), RegistActivity.class));
    }

    @Test
    public void registeringWithTheSmsCodeLogsTheNewUserIn() throws Exception {
        Activity regist = registScreen();
        type(regist, R.id.phone_number, NEW_PHONE);
        regist.findViewById(R.id.get_verify_code).performClick();
        assertToast("验证码已发送请查收..");
        String code = backend.lastSmsCode(NEW_PHONE);
        assertNotNull("the backend sent a code", code);

        type(regist, R.id.verify_code, code);
        type(regist, R.id.password, "secret77");
        regist.findViewById(R.id.registnow).performClick();
        Intent next = AppTestSupport.nextStarted(10000);
        assertNotNull("registration opens a screen", next);
        assertEquals(PositionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((String) PreferenceUtil.getPreference(regist, "tocken", "")).length() > 0);
        assertNotNull("the new account logs in", AppTestSupport.loginToken(backend, NEW_PHONE, "secret77"));
    }

    @Test
    public void registrationRefusesBadInputAndAWrongCode() {
        Activity regist = registScreen();
        type(regist, R.id.phone_number, "2390000000");
        regist.findViewById(R.id.get_verify_code).performClick();
        assertToast("请输入正确的手机号！");
        assertEquals(null, backend.lastSmsCode("2390000000"));

        type(regist, R.id.phone_number, NEW_PHONE);
        type(regist, R.id.verify_code, "123456");
        type(regist, R.id.password, "123");
        regist.findViewById(R.id.registnow).performClick();
        assertToast("请设置6-15位密码！");

        type(regist, R.id.password, "secret77");
        regist.findViewById(R.id.registnow).performClick();
        assertToast(error("验证码错误"));
        assertEquals(null, AppTestSupport.nextStarted(200));
    }

    private Activity resetScreen() {
        return AppTestSupport.build(new Intent(AppTestSupport.app(), ResetPasswordActivity.class));
    }

    @Test
    public void resettingThePasswordWithTheSmsCodeChangesIt() throws Exception {
        Activity reset = resetScreen();
        type(reset, R.id.phone_number, AppTestSupport.OWNER_PHONE);
        reset.findViewById(R.id.get_verify_code).performClick();
        assertTrue("the backend sent a code",
                AppTestSupport.waitUntil(() -> backend.lastSmsCode(AppTestSupport.OWNER_PHONE) != null, 10000));
        type(reset, R.id.verify_code, backend.lastSmsCode(AppTestSupport.OWNER_PHONE));
        type(reset, R.id.new_password, "newpass88");
        reset.findViewById(R.id.commit).performClick();
        Intent next = AppTestSupport.nextStarted(10000);
        assertNotNull("the reset opens a screen", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, "newpass88"));
    }

    @Test
    public void resetShowsTheServersRefusals() {
        Activity reset = resetScreen();
        type(reset, R.id.phone_number, "13900000008");
        reset.findViewById(R.id.get_verify_code).performClick();
        assertToast(error("该手机号尚未注册"));

        type(reset, R.id.phone_number, AppTestSupport.OWNER_PHONE);
        type(reset, R.id.verify_code, "000000");
        type(reset, R.id.new_password, "newpass88");
        reset.findViewById(R.id.commit).performClick();
        assertToast(error("验证码错误"));
    }
}
