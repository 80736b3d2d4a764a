/*
 * Tests the community choice flow for a logged-in tenant account. It covers PositionActivity's
 * name search, joining or visiting the community it finds, switching to an invitation code, asking
 * for a new community, and the debug screen's GPS-off prompt. chooseSunshine() is the shared path:
 * it types 阳光, taps 阳光小区 and confirms the MaterialDialog. The flag extra in the Intent then
 * decides which screen opens next.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.ViewDriver.tapText;
import static com.syrorix.xilin.activity.ViewDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.bean.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import replacement.backend.BackendServer;

/** Choosing a community: PositionActivity's search, joining one, and picking one to visit. */
@RunWith(XilinTestRunner.class)
public class PositionTest {

    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
        // Logs in as a tenant account rather than the owner.
        AppTestSupport.loggedInAs(backend, "13800000004", "tenant123");
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    private Activity chooseSunshine(Intent intent) {
        Activity position = AppTestSupport.build(intent);
        type(position, R.id.search_input, "阳光");
        tapText(position, "阳光小区");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        return position;
    }

    @Test
    public void joiningACommunityFoundByName() {
        chooseSunshine(new Intent(AppTestSupport.app(), PositionActivity.class));
        Intent next = AppTestSupport.nextStarted(10000);
        assertNotNull("joining opens a screen", next);
        assertEquals(CourtConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("id", 0));
        // Without a flag, confirming joins: CourtConfirmActivity opens for community id 2, and the
        // user's current community becomes "2", held as a string.
        assertEquals("2", User.getInstance().getCurrentCommunityId());
    }

    @Test
    public void anInvitationCodeInstead() {
        Activity position = AppTestSupport.build(new Intent(AppTestSupport.app(), PositionActivity.class));
        ViewDriver.click(position, R.id.invitation_code);
        // The invitation-code button leaves the search for InviInputActivity.
        assertEquals(InviInputActivity.class.getName(), AppTestSupport.nextStarted(5000).getComponent().getClassName());
    }

    @Test
    public void pickingACommunityToVisit() {
        // flag 2 selects visiting, so the community's name and id go to VisitorRegistActivity
        // instead of joining.
        chooseSunshine(new Intent(AppTestSupport.app(), PositionActivity.class).putExtra("flag", 2));
        Intent next = AppTestSupport.nextStarted(5000);
        assertEquals(VisitorRegistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("阳光小区", next.getStringExtra("communityName"));
        assertEquals(2, next.getIntExtra("communityId", 0));
    }

    @Test
    public void requestingANewCommunity() {
        Activity report = AppTestSupport.build(new Intent(AppTestSupport.app(), ReportCommunityActivity.class));
        ViewDriver.click(report, R.id.commit);
        // Submitting with no name is refused with this toast.
        ViewDriver.assertToast("小区名称不能为空！");
        type(report, R.id.community_name, "月光花园");
        type(report, R.id.community_address, "示例市示例区月光路9号");
        ViewDriver.click(report, R.id.commit);
        Intent next = AppTestSupport.nextStarted(10000);
        assertNotNull("the request opens a screen", next);
        assertEquals(TipsShowActivity.class.getName(), next.getComponent().getClassName());
        // A valid request opens TipsShowActivity with the title 申请开通 as its notice.
        assertEquals("申请开通", next.getStringExtra("title"));
    }

    @Test
    public void theDebugScreenOffersTheLocationSettingsWhenGpsIsOff() {
        // Writes LOCATION_MODE_OFF into Robolectric's secure settings, so the screen sees location
        // as off.
        android.provider.Settings.Secure.putInt(AppTestSupport.app().getContentResolver(),
                android.provider.Settings.Secure.LOCATION_MODE, android.provider.Settings.Secure.LOCATION_MODE_OFF);
        Activity test = AppTestSupport.build(new Intent(AppTestSupport.app(), TestActivity.class));
        test.findViewById(R.id.city_select).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("GPS已关闭，是否开启？", dialog.getContentView().getText().toString());
        // Accepting the prompt starts the system location settings action.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, AppTestSupport.nextStarted(2000).getAction());
    }
}
