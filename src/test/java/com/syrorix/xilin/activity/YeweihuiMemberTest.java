/*
 * Tests the committee-member screens under Robolectric against a backend started before each test
 * and stopped after it. The tests check the UI (dialogs, toasts, button text) and also the
 * backend's committeeMembers rows. Each test signs in, builds an activity through AppTestSupport,
 * drives it with SignedIn clicks and taps, and then polls with a timeout because requests finish
 * asynchronously. The application helper finds the row for userId 1. That is the user the owner's
 * join and the neighbour invite are expected to create a row for. The committee account is
 * expected to be userId 2.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.bean.User;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** Committee members: joining, the committee's review of an application, the member list and leaving. */
@RunWith(XilinTestRunner.class)
@Config(qualifiers = "h4000dp")
public class YeweihuiMemberTest {

    /**
     * Reassigned by start before every test and stopped by stop after it.
     */
    BackendServer backend;

    @Before
    public void start() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stop() {
        AppTestSupport.stop(backend);
    }

    /**
     * Returns the first committeeMembers row whose userId prints as "1", or null if there is none.
     * String.valueOf makes a numeric id and a string id match alike. A null result makes the
     * callers' later get calls fail with a NullPointerException instead of an assertion message.
     */
    private Map<String, Object> application() throws Exception {
        return SignedIn.rows(backend, "committeeMembers").stream().filter(m -> "1".equals(String.valueOf(m.get("userId")))).findFirst().orElse(null);
    }

    @Test
    public void anOwnerAppliesToJoinUnderTheirRealName() throws Exception {
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity join = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiRuzhuActivity.class));
        SignedIn.click(join.findViewById(R.id.join_now));
        // Polls for up to 10 seconds. The null check keeps the cast and getContentView from
        // running before any dialog exists.
        assertTrue("the application is sent", AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && "申请加入业委会成功，请耐心等待管理员审核".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()), 10000));
        Map<String, Object> applied = application();
        // Row values are untyped, so state is compared through its string form and positionId
        // through Number.longValue, whatever numeric type the backend stored.
        assertEquals("2", String.valueOf(applied.get("state")));
        assertEquals(7L, ((Number) applied.get("positionId")).longValue());
        assertEquals("张三丰", applied.get("realname"));
    }

    @Test
    public void theCommitteeApprovesAnApplication() throws Exception {
        String owner = AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        // The application is made through the API as the owner, so the review list has a row to
        // show once the committee opens it.
        AppTestSupport.api(backend, owner, "/xilin/ownersCommittee/members/join/", "{\"positionId\":7,\"realname\":\"张三丰\"}");
        SignedIn.as(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        // The type extra is 1 here, and under it the list is expected to offer a row labelled for
        // review.
        Activity list = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiMembersConfirmActivity.class).putExtra("type", 1));
        View row = SignedIn.waitForText(list, "审核", 10000);
        assertNotNull(AppTestSupport.dump(list), row);
        SignedIn.tap(row);
        // Takes the detail activity that the row tap started, waiting up to 2 seconds.
        Activity detail = AppTestSupport.next(2000);
        SignedIn.click(detail.findViewById(R.id.pass_through));
        // screens of earlier test classes may still hear the review broadcast and toast too
        assertTrue(AppTestSupport.waitUntil(() -> ShadowToast.showedToast("操作成功！"), 10000));
        // After approval, the owner's row state is expected to read "1", where a fresh application
        // reads "2".
        assertEquals("1", String.valueOf(application().get("state")));
        // Approving must leave the cached User as the reviewer (id 2), with its communities still
        // loaded.
        assertEquals("the reviewer stays logged in as themself", 2, User.getInstance().getId());
        assertFalse(User.getInstance().getCommunities().isEmpty());
    }

    @Test
    public void aMemberSeesTheListAndLeaves() throws Exception {
        SignedIn.as(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        YeweihuiMemberListActivity list = (YeweihuiMemberListActivity) AppTestSupport.build(
                new Intent(AppTestSupport.app(), YeweihuiMemberListActivity.class));
        assertNotNull(AppTestSupport.dump(list), SignedIn.waitForText(list, "李四", 10000));
        assertEquals("邀请", ((TextView) list.findViewById(R.id.op_btn)).getText().toString());
        SignedIn.click(list.findViewById(R.id.title_right));
        // Invokes the list activity's call method directly with the leave item's id, after the
        // title button has been clicked.
        list.call(null, R.id.yeweihuituichu);
        SignedIn.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        // Once leaving succeeds, the op button's text changes from the invite label to the join
        // label.
        assertTrue("the member leaves", AppTestSupport.waitUntil(
                () -> "立即入驻".equals(((TextView) list.findViewById(R.id.op_btn)).getText().toString()), 10000));
        // The member's own row (userId 2) must end with state "4". get() fails the test if that
        // row is gone.
        assertEquals("4", String.valueOf(SignedIn.rows(backend, "committeeMembers").stream()
                .filter(m -> "2".equals(String.valueOf(m.get("userId")))).findFirst().get().get("state")));
        // After leaving, the cached user still lists its community first.
        assertEquals("喜邻花园", User.getInstance().getCommunities().get(0).getName());
    }

    @Test
    public void aMemberInvitesANeighbourFromTheirBuilding() throws Exception {
        SignedIn.as(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        Activity invite = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiRuzhuInviteMemberSelectActivity.class)
                .putExtra("title", "邀请成员"));
        View building = SignedIn.waitForText(invite, "1栋", 10000);
        assertNotNull(AppTestSupport.dump(invite), building);
        SignedIn.tap(building);
        // The row text carries a prefix before the name, so a suffix predicate is used instead of
        // an exact match.
        View neighbour = SignedIn.waitForText(invite, t -> t.endsWith(" 张三"), 10000);
        assertNotNull(AppTestSupport.dump(invite), neighbour);
        SignedIn.tap(neighbour);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认邀请张三?", confirm.getContentView().getText().toString());
        // The toast count is recorded before confirming, so nextToast returns only a toast shown
        // after this click.
        int toasts = ShadowToast.shownToastCount();
        SignedIn.click(confirm.getActionButton(DialogAction.POSITIVE));
        assertEquals("邀请成功!", SignedIn.nextToast(toasts, 10000));
        // An invite creates a row for user 1 with state "2", the same state a self-application
        // gets, and inviterId records the inviter (2).
        Map<String, Object> invited = application();
        assertEquals("2", String.valueOf(invited.get("state")));
        assertEquals(2L, ((Number) invited.get("inviterId")).longValue());
    }

    @Test
    public void theDirectorChangesTheirPositionOnTheCommitteePage() throws Exception {
        // The returned token is reused for the message-list call below, so the cached committee
        // bean comes from the same session.
        String token = SignedIn.as(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        // the committee as the hub caches it before it opens this page
        User.getInstance().setOwnersCommitteeBean(new com.syrorix.xilin.bean.MessageListResponse2(
                AppTestSupport.api(backend, token, "/xilin/ownersCommittee/message/list/", "{}")).getOwnersCommittee());
        Activity page = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiInfomationActivity.class));
        // The position label is matched with its trailing space.
        View position = SignedIn.waitForText(page, "主任 ", 10000);
        assertNotNull(AppTestSupport.dump(page), position);
        SignedIn.click(position);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        View deputy = SignedIn.findIn(sheet.getWindow().getDecorView(), "业委会副主任");
        assertNotNull("the sheet offers the positions", deputy);
        SignedIn.tap(deputy);
        // rows declares a checked exception, which the lambda cannot throw, so it is rethrown
        // unchecked. Polling stops when the first committeeMembers row shows positionId 6.
        assertTrue("the change is sent", AppTestSupport.waitUntil(() -> {
            try {
                return Long.valueOf(6).equals(((Number) SignedIn.rows(backend, "committeeMembers").get(0).get("positionId")).longValue());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10000));
    }
}
