/*
 * Tests for real-name verification, run as the seeded owner. That account is already verified as
 * 张三丰, so the settings screen can be checked for its masked identity. A new submission is then
 * validated locally, saved, and read back both on screen and through a fresh login. Each test
 * starts its own backend and stops it afterwards.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.ViewDriver.assertToast;
import static com.syrorix.xilin.activity.ViewDriver.click;
import static com.syrorix.xilin.activity.ViewDriver.text;
import static com.syrorix.xilin.activity.ViewDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** Real-name verification: PrivateSettingActivity, RealNameConfirmActivity, RealNameConfirmSuccessfullActivity. */
@RunWith(XilinTestRunner.class)
public class RealNameTest {

    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
        // The seeded owner is already verified, which the settings test relies on.
        AppTestSupport.loggedInAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    @Test
    public void theSettingsShowTheVerifiedIdentityMasked() {
        Activity settings = AppTestSupport.build(new Intent(AppTestSupport.app(), PrivateSettingActivity.class));
        // A verified account shows 已认证, and tapping the row opens the success screen rather than
        // the form.
        assertEquals("已认证", text(settings, R.id.real_name_confirm_now));
        click(settings, R.id.real_name_confirm_container);
        Activity verified = AppTestSupport.build(AppTestSupport.nextStarted(5000));
        assertEquals(RealNameConfirmSuccessfullActivity.class, verified.getClass());
        assertEquals("张三丰", text(verified, R.id.name));
        // The ID number is masked with its first four and last four characters kept and 10 stars
        // between them, 18 characters in all.
        assertEquals("1101**********1237", text(verified, R.id.id_number));
    }

    @Test
    public void submittingAVerificationStoresIt() throws Exception {
        Activity confirm = AppTestSupport.build(new Intent(AppTestSupport.app(), RealNameConfirmActivity.class));
        click(confirm, R.id.commit_to_confirm);
        // The name is checked before the ID number.
        assertToast("请输入真实姓名！");
        type(confirm, R.id.name, "张三");
        type(confirm, R.id.id_number, "110101199505051233");
        click(confirm, R.id.commit_to_confirm);
        // The two numbers differ only in the last character, the check digit computed from the
        // first seventeen: for these digits it is 2, so a 3 is refused.
        assertToast("请输入正确的身份证号！");

        type(confirm, R.id.id_number, "110101199505051232");
        click(confirm, R.id.commit_to_confirm);
        Intent next = AppTestSupport.nextStarted(10000);
        assertNotNull("verifying opens a screen", next);
        assertEquals(RealNameConfirmSuccessfullActivity.class.getName(), next.getComponent().getClassName());
        // Verifying sets RESULT_OK for the caller and opens the success screen, which masks the
        // new number as 1101**********1232.
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals("1101**********1232", text(AppTestSupport.build(next), R.id.id_number));
        // Logging in again fetches the account from the server, so its ID number proves the
        // verification was stored.
        assertEquals("110101199505051232",
                AppTestSupport.loggedInAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD).getIdnumber());
    }
}
