/*
 * Applies to be the community administrator from the home screen's recruitment entry, through the
 * tips screen to the form. The name on record is shown locked. An 8-character introduction is
 * refused. A longer one is accepted, and the backend then holds exactly one application carrying
 * the owner's ID number.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** Applying to be the community's administrator, from the home row's 招募小区管理员. */
@RunWith(XilinTestRunner.class)
public class ApplyAdminTest {

    BackendServer backend = AppTestSupport.startBackend();

    @After
    public void stop() {
        AppTestSupport.stop(backend);
    }

    @Test
    public void anOwnerAppliesWithAnIntroductionOfTwentyCharacters() throws Exception {
        Activity main = AppTestSupport.homeAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        // Finds the view showing 招募小区管理员 inside outer_container and taps it, which opens the tips
        // screen.
        SignedIn.click(SignedIn.findIn(main.findViewById(R.id.outer_container), "招募小区管理员"));
        Activity tips = AppTestSupport.next(2000);
        SignedIn.click(tips.findViewById(R.id.apply_now));
        Activity form = AppTestSupport.next(2000);
        EditText name = form.findViewById(R.id.real_name_input);
        assertEquals("张三丰", name.getText().toString());
        assertFalse("a real name on record is not typed again", name.isEnabled());

        ((EditText) form.findViewById(R.id.apply_reason)).setText("我住在小区五年了");
        int toasts = ShadowToast.shownToastCount();
        SignedIn.click(form.findViewById(R.id.join_now));
        // Waits up to 1000 ms for a toast shown after the count taken before the tap.
        assertEquals("自我介绍不能少于20字", SignedIn.nextToast(toasts, 1000));

        ((EditText) form.findViewById(R.id.apply_reason)).setText("我住在小区五年了，熟悉邻居，愿意为大家服务，协调物业和业委会的事务。");
        SignedIn.click(form.findViewById(R.id.join_now));
        Intent success = AppTestSupport.nextStarted(10000);
        assertEquals(ApplyAdminSuccessActivity.class.getName(), success.getComponent().getClassName());
        // Reads the backend's adminApplications rows directly, so the check is on what the server
        // stored rather than on what the screen shows.
        List<Map<String, Object>> applications = SignedIn.rows(backend, "adminApplications");
        assertEquals(1, applications.size());
        assertEquals("110101199001011237", applications.get(0).get("idnumber"));
    }
}
