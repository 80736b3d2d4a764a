/*
 * Checks how the launch screen handles a push tap that carries a community id. Setup adds a second
 * membership for user 1 in community 2 and signs in as the owner. A push from community 2 raises a
 * dialog offering to switch. Accepting it opens the main screen, with community 2 current both in
 * the user singleton and in the backend's users row. A push from community 99, where the user has
 * no membership, goes straight to the main screen and keeps community 1.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.bean.User;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import replacement.backend.BackendServer;

/** A notice pushed from the user's other community: WelcomeActivity offers to switch to it. */
@RunWith(XilinTestRunner.class)
public class WelcomePushTest {

    BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = AppTestSupport.startBackend();
        // This membership row in community 2 is what the switch prompt relies on. The second test
        // uses community 99, which has no such row.
        Map<String, Object> second = new HashMap<>();
        second.put("userId", 1);
        second.put("communityId", 2);
        second.put("buildingNoId", 4);
        second.put("houseNoId", 7);
        second.put("identity", "1");
        second.put("state", "1");
        second.put("isPublic", "0");
        SignedIn.insert(backend, "userCommunities", second);
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stop() {
        AppTestSupport.stop(backend);
    }

    @Test
    public void viewingNowSwitchesToTheOtherCommunity() throws Exception {
        // the extras the push notification's tap puts
        AppTestSupport.build(new Intent(AppTestSupport.app(), WelcomeActivity.class)
                .putExtra("isPushMessage", true).putExtra("communityId", "2"));
        // The dialog is already shown once the activity is built, so it is read without waiting.
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("这是一条来自阳光小区小区的通知，是否切换到阳光小区小区去查看？", ask.getContentView().getText().toString());
        // Accepting the switch starts the main screen, which is waited for next.
        SignedIn.click(ask.getActionButton(DialogAction.POSITIVE));
        Intent home = AppTestSupport.nextStarted(10000);
        assertNotNull("the switch leads home", home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2", User.getInstance().getCurrentCommunityId());
        assertNull("阳光小区 has no property company", User.getInstance().getPropertyInfoBean());
        // Finds user 1 in the users table. Ids and the community are compared as strings, so the
        // stored numeric type does not matter.
        assertEquals("2", String.valueOf(SignedIn.rows(backend, "users").stream()
                .filter(u -> "1".equals(String.valueOf(u.get("id")))).findFirst().get().get("currentCommunityId")));
    }

    @Test
    public void aPushFromACommunityTheUserIsNotInGoesStraightHome() throws Exception {
        AppTestSupport.build(new Intent(AppTestSupport.app(), WelcomeActivity.class)
                .putExtra("isPushMessage", true).putExtra("communityId", "99"));
        // No dialog is expected here. The test waits directly for the main screen, and the current
        // community stays 1.
        Intent home = AppTestSupport.nextStarted(10000);
        assertNotNull("the start goes on", home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", User.getInstance().getCurrentCommunityId());
    }
}
