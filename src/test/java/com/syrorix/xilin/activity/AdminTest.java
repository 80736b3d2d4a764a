/*
 * Covers the community admin screens. A committee member opens the review hub, sees the
 * server-driven badge for the seeded pending verification, and taps through to the review screen.
 * An owner applies to become an admin: the stored ID number is shown locked, an introduction
 * shorter than 20 characters is refused, and a valid one opens the success screen. Each test signs
 * in against its own backend.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** Community admins: the review hub with its pending counts, and applying to become an admin. */
@RunWith(com.syrorix.xilin.XilinTestRunner.class)
public class AdminTest {

    BackendServer backend;
    /**
     * The token from the last logIn(), used to query the backend directly after the flow.
     */
    String token;

    @Before
    public void startBackend() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    private void logIn(String phone, String password) throws Exception {
        token = AppTestSupport.signIn(backend, phone, password);
    }

    @Test
    public void theReviewHubFlagsThePendingVerificationAndOpensIt() throws Exception {
        logIn("13800000002", "committee123");
        // All four counts are passed in as 0, so a visible badge can only come from the hub's own
        // request to the backend.
        Activity hub = AppTestSupport.build(new Intent(AppTestSupport.app(), AdminCheckActivity.class)
                .putExtra("userconfirm", 0).putExtra("yeweihuiMemberConfirm", 0)
                .putExtra("yeweihuiSponsorConfirm", 0).putExtra("yeweihuiKaiqiConfirm", 0));
        // the seeded tenant waits for review
        assertTrue("the pending verification is flagged", AppTestSupport.waitUntil(
                () -> hub.findViewById(R.id.user_confirm_badge).getVisibility() == View.VISIBLE, 10000));
        // Exactly one tenant is seeded as waiting, so the user-confirmation counter must be 1.
        assertEquals(1, ((AdminCheckActivity) hub).unreadCounts[0]);
        // The seed has no pending committee-opening request, so its badge stays hidden.
        assertEquals(View.GONE, hub.findViewById(R.id.kaiqi_yeweihui_confirm_badge).getVisibility());
        hub.findViewById(R.id.user_confirm).performClick();
        Intent review = AppTestSupport.nextStarted(2000);
        assertNotNull(review);
        assertEquals(UserConfirmActivity.class.getName(), review.getComponent().getClassName());
    }

    @Test
    public void anOwnerAppliesToBeAnAdmin() throws Exception {
        logIn(AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity apply = AppTestSupport.build(new Intent(AppTestSupport.app(), ApplyAdminActivity.class));
        // the ID number the user already gave is shown locked, and it has to be a valid one
        EditText id = apply.findViewById(R.id.idcard_input);
        assertEquals("110101199001011237", id.getText().toString());
        // The ID number already on record is locked against editing.
        assertTrue(!id.isEnabled());
        ((EditText) apply.findViewById(R.id.apply_reason)).setText("太短了");
        AppTestSupport.waitUntil(() -> true, 0);
        apply.findViewById(R.id.join_now).performClick();
        // "太短了" has 3 characters, below the 20-character minimum, so the tap is refused with this
        // toast and no request is sent.
        assertEquals("自我介绍不能少于20字", ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.apply_reason)).setText("退休在家时间充裕，愿意为小区的邻居们服务，处理大家的认证申请。");
        AppTestSupport.waitUntil(() -> true, 0);
        apply.findViewById(R.id.join_now).performClick();
        Intent done = AppTestSupport.nextStarted(10000);
        assertNotNull("the application is sent: " + ShadowToast.getTextOfLatestToast(), done);
        assertEquals(ApplyAdminSuccessActivity.class.getName(), done.getComponent().getClassName());
        // After a successful submission, the form finishes itself.
        assertTrue(apply.isFinishing());
        AppTestSupport.build(done);
        // Reads the user record back through the API with the same token, to check the real name
        // after the application.
        JSONObject me = new JSONObject(AppTestSupport.api(backend, token, "/xilin/user/detail/", null)).getJSONObject("user");
        assertEquals("张三丰", me.getString("realname"));
    }
}
