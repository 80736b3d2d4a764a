/*
 * Robolectric tests of an admin's review screens, with the committee account logged in both in the
 * app and, through a token, for direct API calls. The helper reads the pending list through the
 * app's own bean and opens the review screen with the first entry, as the list fragment would.
 * Each test acts on the screen, waits for the success toast, then reads the lists again to check
 * the state the backend stored. Picker screens are not driven; their results are handed back with
 * receiveResult. The last test runs the reason screen on its own for a committee application.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.ViewDriver.assertToast;
import static com.syrorix.xilin.activity.ViewDriver.click;
import static com.syrorix.xilin.activity.ViewDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.bean.UserCommunityResponse;
import com.syrorix.xilin.customview.CustTitle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import replacement.backend.BackendServer;

/** An admin reviews the tenant's pending community verification: UserConfirmDetailActivity and ReasonInputActivity. */
@RunWith(XilinTestRunner.class)
public class UserReviewTest {

    /**
     * Reset per test, so the single pending application is always there at start.
     */
    BackendServer backend;
    /**
     * A second login for the same account, kept for list requests outside the screens.
     */
    String adminToken;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
        // Makes the app's stored login the committee account, so the screens act as an admin.
        AppTestSupport.loggedInAs(backend, "13800000002", "committee123");
        adminToken = AppTestSupport.loginToken(backend, "13800000002", "committee123");
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /** The admin's list of pending (false) or reviewed (true) applications, read by the app's bean. */
    private UserCommunityResponse list(boolean verified) throws Exception {
        // pageSize=1000 makes one request return every entry; the verified flag picks pending
        // (false) or reviewed (true).
        return new UserCommunityResponse(AppTestSupport.api(backend, adminToken, "/xilin/user/community/verify/list/?id=0&pageSize=1000&verified=" + verified, null));
    }

    /** The review screen as UserConfirmListFrg opens it, with the pending application. */
    private Activity review() throws Exception {
        // The tests rely on the tenant's application being the first pending entry.
        UserCommunityResponse.UserCommunity pending = list(false).getUserCommunities().get(0);
        // The bean goes in whole as the "data" extra, which compiles only because it is
        // Serializable or Parcelable.
        Activity review = AppTestSupport.build(new Intent(AppTestSupport.app(), UserConfirmDetailActivity.class).putExtra("data", pending));
        return review;
    }

    @Test
    public void anAdminPassesAnApplication() throws Exception {
        Activity review = review();
        click(review, R.id.pass_through);
        assertToast("操作成功！");
        // Passing closes the review screen once the toast shows.
        assertTrue(review.isFinishing());
        // Nothing pending remains, so the application has left the pending list.
        assertEquals(0, list(false).getUserCommunities().size());
        // "0" is the state the backend records for a passed application.
        assertEquals("0", list(true).getUserCommunities().get(0).getState());
    }

    @Test
    public void anAdminRefusesAnApplicationWithAReason() throws Exception {
        Activity review = review();
        // Refusing asks for a reason on a separate screen, started for a result.
        click(review, R.id.do_not_pass_through);
        ShadowActivity.IntentForResult reason = shadowOf(review).getNextStartedActivityForResult();
        assertEquals(ReasonInputActivity.class.getName(), reason.intent.getComponent().getClassName());
        // ReasonInputActivity is told which kind of refusal it handles by this extra: 3 here, 1
        // for a committee application.
        assertEquals(3, reason.intent.getIntExtra("type", 0));
        // Built from the started intent, so it gets the same extras the review screen gave it.
        Activity input = AppTestSupport.build(reason.intent);
        type(input, R.id.tips_input, "房号与登记信息不符");
        ((CustTitle) input.findViewById(R.id.title)).rightLayout.performClick();
        assertToast("操作成功！");
        // RESULT_OK tells the review screen the refusal was sent.
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        UserCommunityResponse.UserCommunity refused = list(true).getUserCommunities().get(0);
        // "3" is the refused state, and the typed reason is stored with it.
        assertEquals("3", refused.getState());
        assertEquals("房号与登记信息不符", refused.getNotpassReason());
    }

    @Test
    public void anAdminSetsTheBuildingAndHouseBeforePassing() throws Exception {
        Activity review = review();
        // The building picker is not driven; its answer is faked with receiveResult below.
        click(review, R.id.add_buildingno);
        ShadowActivity.IntentForResult building = shadowOf(review).getNextStartedActivityForResult();
        assertEquals(BuildingNoManagementActivity.class.getName(), building.intent.getComponent().getClassName());
        // The building id given here must be forwarded to the house picker.
        shadowOf(review).receiveResult(building.intent, Activity.RESULT_OK, new Intent().putExtra("buildingNoId", 2).putExtra("buildingNo", "2栋"));
        click(review, R.id.add_houseno);
        ShadowActivity.IntentForResult house = shadowOf(review).getNextStartedActivityForResult();
        assertEquals(HouseNoManagementActivity.class.getName(), house.intent.getComponent().getClassName());
        // The house picker gets the building id from the faked building result, so a house can
        // only be picked after a building.
        assertEquals(2, house.intent.getIntExtra("buildingId", 0));
        shadowOf(review).receiveResult(house.intent, Activity.RESULT_OK, new Intent().putExtra("houseNoId", 4).putExtra("houseNo", "101"));
        click(review, R.id.pass_through);
        assertToast("操作成功！");
        UserCommunityResponse.UserCommunity passed = list(true).getUserCommunities().get(0);
        // The picked ids reach the server with the pass.
        assertEquals(2, passed.getBuildingNoId());
        assertEquals(4, passed.getHouseNoId());
    }

    @Test
    public void aCommitteeMemberRefusesAnApplicationToTheCommittee() throws Exception {
        // The property account applies to join the committee through the API, so there is a
        // pending member to refuse.
        String applicant = AppTestSupport.loginToken(backend, "13800000003", "property123");
        AppTestSupport.apiOk(backend, applicant, "/xilin/ownersCommittee/members/join/", "{\"realname\":\"王武\",\"applyReason\":\"愿意服务邻里\"}");
        // type=1 lists the pending committee applications; the first is the one just made.
        int id = new com.syrorix.xilin.bean.CommitteeMemberListResponse(AppTestSupport.api(backend, adminToken, "/xilin/ownersCommittee/members/verify/list/?type=1", null))
                .getMembers().get(0).getId();

        Activity input = AppTestSupport.build(new Intent(AppTestSupport.app(), ReasonInputActivity.class).putExtra("id", id).putExtra("type", 1));
        type(input, R.id.tips_input, "材料不全");
        ((CustTitle) input.findViewById(R.id.title)).rightLayout.performClick();
        assertToast("操作成功！");
        // Only the toast and the result code are checked; the member lists are not read again.
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
    }
}
