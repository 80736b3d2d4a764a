/*
 * Walks the founding of a committee against a backend whose seeded committee is removed before
 * each test. Steps that a test does not drive through the UI are done over HTTP: approvedSponsor
 * has the owner apply and the committee account pass that application, then returns the owner's
 * token for later API calls such as completing steps. Each test signs in as the account whose
 * screen it drives. It checks the outcome both on screen and in the backend's rows:
 * committeeMembers for applications, ownersCommittees for the committee's state, committeeReports
 * for the opening report, and notices for a step's notices.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/**
 * Founding the owners' committee in a community that has none: an owner applies to prepare it,
 * the administrator approves the sponsor, the sponsor goes through the four preparation steps.
 */
@RunWith(XilinTestRunner.class)
@Config(qualifiers = "h4000dp")
public class YeweihuiFoundingTest {

    BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = AppTestSupport.startBackend();
        // the seeded community already has its committee; this one starts without
        SignedIn.remove(backend, "ownersCommittees", 1);
    }

    @After
    public void stop() {
        AppTestSupport.stop(backend);
    }

    /**
     * The first committeeMembers row whose type reads 2, compared as a string so numeric and text
     * values both match; null when there is none, so approvedSponsor would throw if the apply call
     * created no such row.
     */
    private Map<String, Object> sponsorApplication() throws Exception {
        return SignedIn.rows(backend, "committeeMembers").stream()
                .filter(m -> "2".equals(String.valueOf(m.get("type")))).findFirst().orElse(null);
    }

    /** The owner's application, sent and approved over HTTP; returns the owner's token. */
    private String approvedSponsor() throws Exception {
        String owner = AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        AppTestSupport.api(backend, owner, "/xilin/ownersCommittee/prepare/",
                "{\"realname\":\"张三丰\",\"idnumber\":\"110101199001011237\",\"applyReason\":\"筹备\"}");
        String admin = AppTestSupport.loginToken(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        // The application's id is read back from the backend's rows rather than from the apply
        // call's response.
        AppTestSupport.api(backend, admin, "/xilin/ownersCommittee/members/sponsor/" + sponsorApplication().get("id") + "/pass/", "{}");
        return owner;
    }

    @Test
    public void anOwnerAppliesToPrepareOnceOnly() throws Exception {
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Intent intent = new Intent(AppTestSupport.app(), YeweihuiChoubeiActivity.class);
        Activity apply = AppTestSupport.build(intent);
        SignedIn.click(apply.findViewById(R.id.join_now));
        // Up to 10 seconds, since the application is posted over HTTP before the tips screen
        // starts.
        Intent tips = AppTestSupport.nextStarted(10000);
        assertNotNull("the application leads on", tips);
        assertEquals(TipsShowActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals("申请已发出", tips.getStringExtra("title"));
        Map<String, Object> application = sponsorApplication();
        // A new application starts in state 2; passing it moves it to 1, as the next test checks.
        assertEquals("2", String.valueOf(application.get("state")));
        assertEquals("张三丰", application.get("realname"));

        int toasts = ShadowToast.shownToastCount();
        // A second screen built from the same intent applies again, and the refusal arrives as a
        // toast ending in the pending-review message.
        apply = AppTestSupport.build(intent);
        SignedIn.click(apply.findViewById(R.id.join_now));
        String toast = SignedIn.nextToast(toasts, 10000);
        assertTrue(String.valueOf(toast), toast != null && toast.endsWith("您的申请正在审核中"));
    }

    @Test
    public void theAdministratorApprovesTheSponsor() throws Exception {
        String owner = AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        AppTestSupport.api(backend, owner, "/xilin/ownersCommittee/prepare/",
                "{\"realname\":\"张三丰\",\"idnumber\":\"110101199001011237\",\"applyReason\":\"筹备\"}");
        SignedIn.as(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        Activity list = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiMembersConfirmActivity.class).putExtra("type", 2));
        android.view.View row = SignedIn.waitForText(list, "审核", 10000);
        assertNotNull(AppTestSupport.dump(list), row);
        SignedIn.tap(row);
        Activity detail = AppTestSupport.next(2000);
        assertEquals(YeweihuiMemberConfirmDetailActivity.class, detail.getClass());
        SignedIn.click(detail.findViewById(R.id.pass_through));
        // screens of earlier test classes may still hear the review broadcast and toast too
        assertTrue(AppTestSupport.waitUntil(() -> ShadowToast.showedToast("操作成功！"), 10000));
        assertTrue(detail.isFinishing());
        // Passing the sponsor moves the application to state 1 and the committee row to state 2;
        // approving the later report moves the committee to 1.
        assertEquals("1", String.valueOf(sponsorApplication().get("state")));
        Map<String, Object> committee = SignedIn.rows(backend, "ownersCommittees").get(0);
        assertEquals("2", String.valueOf(committee.get("state")));
    }

    @Test
    public void theSponsorCompletesAStepAndMovesToTheNext() throws Exception {
        String owner = approvedSponsor();
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity steps = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiChoubeiStepActivity.class));
        assertNotNull(AppTestSupport.dump(steps), SignedIn.waitForText(steps, "发起人：张三", 10000));
        // Taps the current step's completion button, which moves the page on to step 2.
        SignedIn.tap(SignedIn.waitForText(steps, "已完成，下一步", 2000));
        assertNotNull(AppTestSupport.dump(steps), SignedIn.waitForText(steps, "第2步：筹备组公告", 10000));
        // Step 1 must now be in state 2 in the API's detail; the match is on exact JSON text, so
        // field order and spacing matter.
        assertTrue(AppTestSupport.api(backend, owner, "/xilin/ownersCommittee/prepare/detail/", null)
                .contains("\"step\":1,\"title\":\"成立筹备组\",\"content\":\"第1步：成立筹备组\",\"state\":2"));
    }

    @Test
    public void completingTheLastStepOpensTheCommittee() throws Exception {
        String owner = approvedSponsor();
        // Completing steps 1 to 3 over HTTP leaves only the last step, whose button opens the
        // committee.
        for (int step = 1; step <= 3; step++) {
            AppTestSupport.api(backend, owner, "/xilin/ownersCommittee/prepare/" + step + "/complete/", "{}");
        }
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity steps = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiChoubeiStepActivity.class));
        SignedIn.tap(SignedIn.waitForText(steps, "业委会已成立，立即开启", 10000));
        Intent next = AppTestSupport.nextStarted(10000);
        assertNotNull("the last step leads on", next);
        assertEquals(YeweihuiKaiqiFirstStepActivity.class.getName(), next.getComponent().getClassName());
        // choubeikaiqi 1 marks the opening as coming from the preparation, the same extra the next
        // test passes to the opening screen.
        assertEquals(1, next.getIntExtra("choubeikaiqi", 0));
    }

    @Test
    public void theSponsorOpensTheCommitteeWithItsAnnouncement() throws Exception {
        String owner = approvedSponsor();
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        // One image whose paths point at a file the backend serves, passed as a Serializable list
        // in the "imgs" extra.
        java.util.ArrayList<com.syrorix.xilin.bean.ImageResponse> imgs = new java.util.ArrayList<>();
        imgs.add(new com.syrorix.xilin.bean.ImageResponse());
        imgs.get(0).setBigPath(backend.baseUrl() + "/files/avatar.png");
        imgs.get(0).setSmallPath(backend.baseUrl() + "/files/avatar.png");
        Intent intent = new Intent(AppTestSupport.app(), YeweihuiKaiqiActivity.class).putExtra("imgs", imgs).putExtra("choubeikaiqi", 1);
        Activity open = AppTestSupport.build(intent);
        SignedIn.click(open.findViewById(R.id.workplace_container));
        Intent place = AppTestSupport.nextStarted(2000);
        assertEquals(TipsInputActivity.class.getName(), place.getComponent().getClassName());
        // The office address comes back as the TipsInputActivity result under "tips", supplied by
        // hand instead of building that screen.
        org.robolectric.Shadows.shadowOf(open).receiveResult(place, Activity.RESULT_OK, new Intent().putExtra("tips", "2栋一楼"));
        SignedIn.click(open.findViewById(R.id.lijikaiqi));
        // the answer's dialog, not the loading dialog shown while the request is out
        assertTrue("the opening is sent", AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && "开启成功，请立即邀请业委会成员入驻吧".contentEquals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()), 10000));
        Map<String, Object> report = SignedIn.rows(backend, "committeeReports").get(0);
        assertEquals("2栋一楼", report.get("officeAddress"));
        // The report keeps the office address given above and exactly the one image passed in.
        assertEquals(1, ((java.util.List<?>) report.get("imgs")).size());
    }

    @Test
    public void anOwnerReportsTheFoundedCommitteeToTheAdministrator() throws Exception {
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        java.util.ArrayList<com.syrorix.xilin.bean.ImageResponse> imgs = new java.util.ArrayList<>();
        imgs.add(new com.syrorix.xilin.bean.ImageResponse());
        imgs.get(0).setBigPath(backend.baseUrl() + "/files/avatar.png");
        imgs.get(0).setSmallPath(backend.baseUrl() + "/files/avatar.png");
        // Without the choubeikaiqi extra, the same screen sends a report and moves to the tips
        // screen rather than showing the opening dialog.
        Activity open = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiKaiqiActivity.class).putExtra("imgs", imgs));
        SignedIn.click(open.findViewById(R.id.lijikaiqi));
        Intent sent = AppTestSupport.nextStarted(10000);
        assertNotNull("the report is sent", sent);
        assertEquals(TipsShowActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("申请已发出", sent.getStringExtra("title"));
        assertEquals(1, SignedIn.rows(backend, "committeeReports").size());
    }

    @Test
    public void theAdministratorApprovesTheReportAndTheCommitteeIsFounded() throws Exception {
        String owner = approvedSponsor();
        // The report is posted straight to the API with an office address, state 1 and one image,
        // so that the committee account finds it in the report list.
        AppTestSupport.api(backend, owner, "/xilin/ownersCommittee/prepare/complete/", "{\"officeAddress\":\"2栋一楼\",\"state\":1,"
                + "\"imgs\":[{\"bigPath\":\"" + backend.baseUrl() + "/files/avatar.png\",\"smallPath\":\"" + backend.baseUrl() + "/files/avatar.png\"}]}");
        SignedIn.as(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        Activity reports = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiKaiqiConfirmActivity.class));
        android.view.View row = SignedIn.waitForText(reports, "张三", 10000);
        assertNotNull(AppTestSupport.dump(reports), row);
        SignedIn.tap(row);
        Activity verify = AppTestSupport.next(2000);
        assertEquals(YeweihuiKaiqiVerifyDetailActivity.class, verify.getClass());
        assertEquals("确认开启", ((android.widget.TextView) verify.findViewById(R.id.confirm_to_open)).getText().toString());
        SignedIn.click(verify.findViewById(R.id.confirm_to_open));
        assertTrue("the approval is sent", AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && "开启成功，请立即邀请业委会成员入驻吧".contentEquals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()), 10000));
        Map<String, Object> committee = SignedIn.rows(backend, "ownersCommittees").get(0);
        // Approving the report sets the committee's state to 1 and gives the committee row the
        // report's office address.
        assertEquals("1", String.valueOf(committee.get("state")));
        assertEquals("2栋一楼", committee.get("officeAddress"));
    }

    @Test
    public void aStepsNoticeIsListedUnderItAndOpens() throws Exception {
        String owner = approvedSponsor();
        // The publish call's JSON response carries the new notice's id, which must match the
        // detail screen's "id" extra.
        String published = AppTestSupport.api(backend, owner, "/xilin/notices/ownersCommittee/prepare/1/publish/",
                "{\"title\":\"筹备组成立公告\",\"content\":\"筹备组已成立\"}");
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity steps = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiChoubeiStepActivity.class));
        android.view.View notice = SignedIn.waitForText(steps, "[通知公示]筹备组成立公告", 10000);
        assertNotNull(AppTestSupport.dump(steps), notice);
        SignedIn.tap(notice);
        Intent opened = AppTestSupport.nextStarted(2000);
        assertEquals(YeweihuiNotificationDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(new org.json.JSONObject(published).getInt("id"), opened.getIntExtra("id", 0));
    }

    @Test
    public void withoutACommitteeAnOwnerIsLedToTheApplication() throws Exception {
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity none = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiNotFoundActivity.class));
        assertEquals("喜邻花园业主委员会", ((android.widget.TextView) none.findViewById(R.id.yeweihui_name)).getText().toString());
        SignedIn.click(none.findViewById(R.id.yeweihui_have_no_found));
        Activity tips = AppTestSupport.next(2000);
        assertEquals(YeweihuiTixingTipsActivity.class, tips.getClass());
        // For an owner the button reads 确认申请, where the committee account sees 开启筹备 on the
        // previous screen.
        assertEquals("确认申请", ((android.widget.TextView) tips.findViewById(R.id.notify_now)).getText().toString());
        SignedIn.click(tips.findViewById(R.id.notify_now));
        Intent apply = AppTestSupport.nextStarted(2000);
        assertEquals(YeweihuiChoubeiActivity.class.getName(), apply.getComponent().getClassName());
    }
}
