/*
 * Covers the screens around a committee's founding: the process page reached from the hub's menu,
 * the knowledge page, the sponsor list and its review, the reminder to administrators, and a
 * preparation step's notice. Each test starts a backend, and most first drop the seeded committee
 * with noCommittee. The data a screen reads is set up either by editing backend rows or by calling
 * the API directly, as applyToSponsor does. Screens are then built one at a time, and each click's
 * next activity is taken from the started intents. Before any text is searched in a list, shown
 * and layOut measure and lay out each RecyclerView at a fixed size.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.bean.CommitteeMemberListResponse;
import com.syrorix.xilin.fragment.ShadowPtrScrollChecker;

import java.util.LinkedHashMap;
import java.util.List;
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
 * What leads to a committee's founding: the founding process page, the committee knowledge page,
 * the administrator's list of sponsors, reminding the administrator, and the notices a sponsor
 * publishes for a preparation step.
 */
@RunWith(XilinTestRunner.class)
@Config(qualifiers = "h4000dp", shadows = ShadowPtrScrollChecker.class)
public class YeweihuiFoundingGuideTest {

    /**
     * Started before and stopped after every test.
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

    /** The community without its committee, as before the founding. */
    private void noCommittee() throws Exception {
        SignedIn.remove(backend, "ownersCommittees", 1);
    }

    private void applyToSponsor() throws Exception {
        // The application goes through the HTTP API with the owner's own token rather than the UI,
        // so it already exists when a screen under test opens; it appears as a committeeMembers
        // row.
        String owner = AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        AppTestSupport.api(backend, owner, "/xilin/ownersCommittee/prepare/",
                "{\"realname\":\"张三丰\",\"idnumber\":\"110101199001011237\",\"applyReason\":\"愿意牵头筹备\"}");
    }

    /** Waits until the screen, its lists laid out, shows this text; returns the view or null. */
    private static View shown(Activity screen, String text) {
        // A one-element array lets the lambda pass the found view back out, since a lambda can
        // only capture effectively final locals.
        View[] found = new View[1];
        ViewDriver.waitFor(() -> {
            // Layout is repeated on every poll because rows may only arrive after an earlier pass,
            // once the adapter has been filled.
            layOut(screen.getWindow().getDecorView());
            return (found[0] = SignedIn.findIn(screen.getWindow().getDecorView(), text)) != null;
        });
        return found[0];
    }

    /**
     * Gives each RecyclerView an exact 1080 by 4000 pixel measure and layout so its rows are bound
     * into views; other groups are only descended into, and a RecyclerView's own children are not
     * visited.
     */
    private static void layOut(View view) {
        if (view instanceof android.support.v7.widget.RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 4000);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                layOut(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void theFoundingProcessFromTheHubsMenuOpensAStepsPage() throws Exception {
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        org.robolectric.android.controller.ActivityController<YeWeiHuiActivity> hub =
                org.robolectric.Robolectric.buildActivity(YeWeiHuiActivity.class).setup();
        // Calls the hub's menu handler directly with the founding-process item's id and null as
        // the first argument, rather than opening the menu.
        hub.get().call(null, R.id.yeweihuichengliliucheng);
        Intent opened = AppTestSupport.nextStarted(2000);
        hub.pause().stop().destroy();
        assertEquals(YeweihuiChengliLiuchengActivity.class.getName(), opened.getComponent().getClassName());
        Activity process = AppTestSupport.build(opened);
        String third = ((TextView) process.findViewById(R.id.liucheng3)).getText().toString();
        // The label only has to be non-empty; its text must then come back as the web page's
        // "title" extra.
        assertFalse(third.isEmpty());
        SignedIn.click(process.findViewById(R.id.liucheng3_container));
        Intent page = AppTestSupport.nextStarted(2000);
        assertEquals(XilinWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(third, page.getStringExtra("title"));
        assertEquals("http://www.community.example/illustration/agreement.html", page.getStringExtra("url"));
    }

    @Test
    public void theKnowledgePageListsOnlyCommitteeArticles() throws Exception {
        noCommittee();
        // A committee article in category 11, which the page must list, while the seeded article
        // asserted below belongs to another category and must stay out.
        Map<String, Object> article = new LinkedHashMap<>();
        article.put("categoryId", 11);
        article.put("userId", 3);
        article.put("title", "业主委员会怎样选举产生");
        article.put("content", "<p>由业主大会选举产生。</p>");
        article.put("cover", "");
        article.put("browseNum", 0);
        SignedIn.insert(backend, "knowledge", article);
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity none = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiNotFoundActivity.class));
        SignedIn.click(none.findViewById(R.id.yeweihui_knowledge_tips));
        // next returns the started activity already built, so its class can be compared directly.
        Activity knowledge = AppTestSupport.next(2000);
        assertEquals(YeweihuiKnoledgeActivity.class, knowledge.getClass());
        assertNotNull(AppTestSupport.dump(knowledge), shown(knowledge, "业主委员会怎样选举产生"));
        assertNull("an article of another category stays out", SignedIn.findIn(knowledge.getWindow().getDecorView(), "冬季用电安全小知识"));
    }

    @Test
    public void theAdministratorOpensTheSponsorsApplicationFromTheList() throws Exception {
        noCommittee();
        applyToSponsor();
        SignedIn.as(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        Activity none = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiNotFoundActivity.class));
        // For the committee account, with no committee present, the button reads 开启筹备.
        assertEquals("开启筹备", ((TextView) none.findViewById(R.id.yeweihui_have_no_found)).getText().toString());
        SignedIn.click(none.findViewById(R.id.yeweihui_have_no_found));
        Activity tips = AppTestSupport.next(2000);
        assertEquals(YeweihuiTixingTipsActivity.class, tips.getClass());
        assertEquals("确认开启", ((TextView) tips.findViewById(R.id.notify_now)).getText().toString());
        SignedIn.click(tips.findViewById(R.id.notify_now));
        Activity sponsors = AppTestSupport.next(2000);
        assertEquals(SponsorListActivity.class, sponsors.getClass());

        // The apply reason is unique to the application made above, so it locates that row in the
        // list.
        View row = shown(sponsors, "愿意牵头筹备");
        assertNotNull(AppTestSupport.dump(sponsors), row);
        assertNotNull(SignedIn.findIn(sponsors.getWindow().getDecorView(), "张三"));
        SignedIn.tap(row);
        Intent detail = AppTestSupport.nextStarted(2000);
        assertEquals(YeweihuiMemberConfirmDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Type 2 is the same value that sponsor applications carry in committeeMembers rows
        // elsewhere in these tests.
        assertEquals(2, detail.getIntExtra("type", 0));
        long applicationId = ((Number) SignedIn.rows(backend, "committeeMembers").get(0).get("id")).longValue();
        // The whole application travels as a Serializable extra; only its id is compared with the
        // first committeeMembers row.
        assertEquals(applicationId, ((CommitteeMemberListResponse.CommitteeMemberApply) detail.getSerializableExtra("data")).getId());

        // the list's header: the administrator may apply too
        SignedIn.click(sponsors.findViewById(R.id.to_be_sponsor));
        assertEquals(YeweihuiChoubeiActivity.class.getName(), AppTestSupport.nextStarted(2000).getComponent().getClassName());
    }

    @Test
    public void theAdministratorTurnsASponsorDownOnlyWithAReasonAndTheListLetsItGo() throws Exception {
        noCommittee();
        applyToSponsor();
        SignedIn.as(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        Activity sponsors = AppTestSupport.build(new Intent(AppTestSupport.app(), SponsorListActivity.class));
        View row = shown(sponsors, "愿意牵头筹备");
        assertNotNull(AppTestSupport.dump(sponsors), row);
        SignedIn.tap(row);
        Activity detail = AppTestSupport.next(2000);
        SignedIn.click(detail.findViewById(R.id.do_not_pass_through));
        // Refusing starts the reason screen for a result, so its intent is read from the
        // for-result list and that screen is built by hand.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ReasonInputActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(2, asked.intent.getIntExtra("type", 0));
        Activity reason = AppTestSupport.build(asked.intent);
        SignedIn.click(reason.findViewById(R.id.title_right));
        // The empty reason is sent and refused, and the application stays in state 2, the state a
        // new application starts in.
        assertTrue("without a reason the server refuses", AppTestSupport.waitUntil(() -> ShadowToast.showedToast("请填写原因"), 10000));
        assertEquals("2", String.valueOf(SignedIn.rows(backend, "committeeMembers").get(0).get("state")));

        ((EditText) reason.findViewById(R.id.tips_input)).setText("未完成房屋认证材料");
        SignedIn.click(reason.findViewById(R.id.title_right));
        ViewDriver.assertToast("操作成功！");
        Map<String, Object> application = SignedIn.rows(backend, "committeeMembers").get(0);
        // With a reason given, the state changes from 2 to 3 and the reason is stored on the row
        // as notpassReason.
        assertEquals("3", String.valueOf(application.get("state")));
        assertEquals("未完成房屋认证材料", application.get("notpassReason"));
        // The reason screen's result is passed back to the detail screen by hand, which makes the
        // detail screen finish.
        org.robolectric.Shadows.shadowOf(detail).receiveResult(asked.intent, org.robolectric.Shadows.shadowOf(reason).getResultCode(),
                org.robolectric.Shadows.shadowOf(reason).getResultIntent());
        assertTrue("the application closes with its answer", detail.isFinishing());
        // The list is laid out again on each poll because the row only disappears after the list
        // learns of the review; waitFor's result is what gets asserted.
        assertTrue("the list, told of the review, lets it go", ViewDriver.waitFor(() -> {
            layOut(sponsors.getWindow().getDecorView());
            return SignedIn.findIn(sponsors.getWindow().getDecorView(), "愿意牵头筹备") == null;
        }));
    }

    @Test
    public void anUnverifiedTenantMayNotStartThePreparation() throws Exception {
        noCommittee();
        // Signs in as a seeded tenant whose identity check is still pending, as the dialog below
        // states.
        SignedIn.as(backend, "13800000004", "tenant123");
        Activity none = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiNotFoundActivity.class));
        SignedIn.click(none.findViewById(R.id.yeweihui_have_no_found));
        // No screen may start within 300 ms; a dialog is shown instead.
        assertNull(AppTestSupport.nextStarted(300));
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您的身份认证还在审核中，请耐心等待...",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    @Test
    public void remindingTheAdministratorsWhereThereAreNoneSaysSo() throws Exception {
        noCommittee();
        // Removes ADMIN from every user's roles, leaving the reminder no administrator to notify.
        for (Map<String, Object> user : SignedIn.rows(backend, "users")) {
            ((List<?>) user.get("roles")).remove("ADMIN");
        }
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity tips = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiTixingTipsActivity.class));
        assertEquals("确认通知", ((TextView) tips.findViewById(R.id.notify_now)).getText().toString());
        SignedIn.click(tips.findViewById(R.id.notify_now));
        Activity remind = AppTestSupport.next(2000);
        assertEquals(YeweihuiTixingGuanliyuanActivity.class, remind.getClass());
        SignedIn.click(remind.findViewById(R.id.btn_send));
        ViewDriver.assertToast("没有管理员！");
        // After the toast, the reminder screen closes itself.
        assertTrue(remind.isFinishing());
    }

    @Test
    public void theSponsorPublishesANoticeForTheCurrentStep() throws Exception {
        noCommittee();
        applyToSponsor();
        String admin = AppTestSupport.loginToken(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        // The sponsor application is the committeeMembers row whose type reads 2; passing it and
        // completing step 1 over HTTP makes step 2 the current step.
        Object application = SignedIn.rows(backend, "committeeMembers").stream()
                .filter(m -> "2".equals(String.valueOf(m.get("type")))).findFirst().get().get("id");
        AppTestSupport.api(backend, admin, "/xilin/ownersCommittee/members/sponsor/" + application + "/pass/", "{}");
        String owner = AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        AppTestSupport.api(backend, owner, "/xilin/ownersCommittee/prepare/1/complete/", "{}");
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);

        Activity steps = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiChoubeiStepActivity.class));
        View publish = SignedIn.waitForText(steps, "发布通知", 10000);
        assertNotNull(AppTestSupport.dump(steps), publish);
        SignedIn.click(publish);
        Intent opened = AppTestSupport.nextStarted(2000);
        assertEquals(FabuYwhNotificationActivity.class.getName(), opened.getComponent().getClassName());
        // The step extra is 2 because step 1 was completed above.
        assertEquals(2, opened.getIntExtra("step", 0));
        Activity notice = AppTestSupport.build(opened);
        ((EditText) notice.findViewById(R.id.message_title)).setText("筹备组公告");
        ((EditText) notice.findViewById(R.id.message_content)).setText("筹备组成员名单公示");
        SignedIn.click(notice.findViewById(R.id.title_right));
        ViewDriver.assertToast("发布成功！");
        assertTrue(notice.isFinishing());

        Map<String, Object> saved = SignedIn.rows(backend, "notices").get(0);
        assertEquals("筹备组公告", saved.get("title"));
        // The notice is saved with prepareStep 2, which ties it to the step it was published from.
        assertEquals(2L, ((Number) saved.get("prepareStep")).longValue());
        // The steps screen, still open, must list the new notice within 2 seconds without being
        // rebuilt.
        assertNotNull("the step lists it at once", SignedIn.waitForText(steps, "[通知公示]筹备组公告", 2000));
    }
}
