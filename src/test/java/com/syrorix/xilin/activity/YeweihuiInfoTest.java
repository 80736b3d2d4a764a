/*
 * Exercises the committee hub, its information and settings screens, and its knowledge list
 * against a backend that is started and stopped around each test. Each test signs in as the role
 * the screen needs: owner, committee member or property administrator. It may reshape backend data
 * through the API or by removing rows, then builds the activity. It checks text on screen, the
 * intents the activity starts and the rows the backend ends up holding. The hub is built through
 * an ActivityController rather than AppTestSupport.build, so the tests that open it can take it
 * down through pause, stop and destroy.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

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

import replacement.backend.BackendServer;

/** The committee hub (小区管理 or 小区通知), its information and settings, and its knowledge articles. */
@RunWith(XilinTestRunner.class)
@Config(qualifiers = "h4000dp")
public class YeweihuiInfoTest {

    BackendServer backend;

    @Before
    public void start() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stop() {
        AppTestSupport.stop(backend);
    }

    @Test
    public void theHubListsTheCommitteesNewsAndOpensARecord() throws Exception {
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        // destroyed at the end: its receivers would outlive the test in the support library's broadcast manager
        org.robolectric.android.controller.ActivityController<YeWeiHuiActivity> hub =
                org.robolectric.Robolectric.buildActivity(YeWeiHuiActivity.class).setup();
        // The hub's feed is loaded from the backend, so the owner's view of the committee's news
        // is waited for by text.
        View item = SignedIn.waitForText(hub.get(), "更换路灯", 10000);
        assertNotNull(AppTestSupport.dump(hub.get()), item);
        SignedIn.tap(item);
        Intent opened = AppTestSupport.nextStarted(2000);
        // The hub is torn down before the assertions, so a failing assertion cannot leave its
        // receivers registered.
        hub.pause().stop().destroy();
        assertEquals(YeweihuiCaiwuDetialActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped item carries its record id in the id extra, and 2 is the id the backend holds
        // for this entry.
        assertEquals(2, opened.getIntExtra("id", 0));
    }

    @Test
    public void inACommunityOfTemplate2TheHubIsItsManagementAndItsFourButtonsOpenTheirScreens() throws Exception {
        // The hub is reached from the main screen's tile rather than built directly, so the intent
        // under test is the one the tile starts.
        Activity main = AppTestSupport.homeAs(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        SignedIn.click(SignedIn.findIn(main.findViewById(R.id.outer_container), "小区管理"));
        org.robolectric.android.controller.ActivityController<YeWeiHuiActivity> hub = org.robolectric.Robolectric.buildActivity(
                YeWeiHuiActivity.class, AppTestSupport.nextStarted(YeWeiHuiActivity.class, 2000)).setup();
        assertTrue("the menu shows once the feed has loaded",
                AppTestSupport.waitUntil(() -> hub.get().findViewById(R.id.op_btn1).isShown(), 10000));
        assertNotNull(SignedIn.findIn(hub.get().findViewById(R.id.title), "小区管理"));
        // The three arrays are parallel: index i gives a button's label, its view id and the
        // activity it must start.
        String[] words = {"公开公示", "业主群", "业主大会", "物业服务"};
        int[] buttons = {R.id.op_btn1, R.id.op_btn2, R.id.op_btn3, R.id.op_btn4};
        Class<?>[] screens = {YeweihuiTousuActivity.class, GroupOwnerListActivity.class, YeweihuiInfomationActivity.class,
                WuyeMemberListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            TextView button = hub.get().findViewById(buttons[i]);
            assertEquals(words[i], button.getText().toString());
            SignedIn.click(button);
            if (i == 0) {
                // 公开公示 drops down its menu of public records
                SignedIn.tap(SignedIn.waitForText(hub.get(), "投诉建议", 2000));
            }
            // The started intent is checked for each button, with the label as the failure
            // message; for index 0 it is the intent started by the dropdown's 投诉建议 entry, not by
            // the button itself.
            assertEquals(words[i], screens[i].getName(), AppTestSupport.nextStarted(2000).getComponent().getClassName());
        }
        hub.pause().stop().destroy();
    }

    @Test
    public void aMemberReadsAndEditsTheCommitteesInformation() throws Exception {
        String token = SignedIn.as(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        String img = backend.baseUrl() + "/files/avatar.png";
        // Committee 1 gets one image through the modify endpoint, with both its big and small path
        // pointing at the backend's avatar file.
        AppTestSupport.api(backend, token, "/xilin/ownersCommittee/1/modify/",
                "{\"imgs\":[{\"bigPath\":\"" + img + "\",\"smallPath\":\"" + img + "\",\"width\":48,\"height\":48}]}");
        // the committee as the hub caches it, which the edit starts from
        com.syrorix.xilin.bean.User.getInstance().setOwnersCommitteeBean(new com.syrorix.xilin.bean.MessageListResponse2(
                AppTestSupport.api(backend, token, "/xilin/ownersCommittee/message/list/", "{}")).getOwnersCommittee());
        Activity info = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiXinxiActivity.class));
        assertNotNull(AppTestSupport.dump(info), SignedIn.waitForText(info, "2栋一楼业委会办公室", 10000));
        assertEquals("2025-06-01", ((TextView) info.findViewById(R.id.time)).getText().toString());

        // title_right leads from the read-only screen to the editing one.
        SignedIn.click(info.findViewById(R.id.title_right));
        Activity edit = AppTestSupport.next(2000);
        assertEquals(YeweihuiKaiqiVerifyDetailActivity.class, edit.getClass());
        // In this flow the verify-detail screen's confirm button must read 确认修改.
        assertEquals("确认修改", ((TextView) edit.findViewById(R.id.confirm_to_open)).getText().toString());
        ((EditText) edit.findViewById(R.id.office_address)).setText("3栋二楼");
        SignedIn.click(edit.findViewById(R.id.confirm_to_open));
        // This reads as finishing, or a dialog that exists and is no longer showing, because &&
        // binds tighter than ||. Either way the request has ended before the backend row is read.
        assertTrue("the change is sent", AppTestSupport.waitUntil(() -> edit.isFinishing() || ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing(), 10000));
        Map<String, Object> committee = SignedIn.rows(backend, "ownersCommittees").get(0);
        // Row 0 of ownersCommittees is the committee edited here, and its officeAddress must now
        // hold the typed value.
        assertEquals("3栋二楼", committee.get("officeAddress"));
    }

    @Test
    public void theAdministratorsSettingsShowTheCommitteeFounded() throws Exception {
        SignedIn.as(backend, SignedIn.PROPERTY, SignedIn.PROPERTY_PASSWORD);
        Activity settings = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiSettingsActivity.class));
        assertNotNull(AppTestSupport.dump(settings), SignedIn.waitForText(settings, "已开启", 10000));
        // Both states come from the same load, so once 已开启 shows, 已筹备 gets only 100 ms.
        assertNotNull(SignedIn.waitForText(settings, "已筹备", 100));
    }

    @Test
    public void withoutACommitteeEachOpenButtonStandsBesideWhatItOpens() throws Exception {
        SignedIn.as(backend, SignedIn.PROPERTY, SignedIn.PROPERTY_PASSWORD);
        // With committee 1 deleted, the settings screen has no committee, and both buttons offer
        // to open one.
        SignedIn.remove(backend, "ownersCommittees", 1);
        Activity settings = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiSettingsActivity.class));
        TextView prepare = settings.findViewById(R.id.kaiqi_choubei_btn);
        assertTrue(AppTestSupport.dump(settings), AppTestSupport.waitUntil(() -> "开启".equals(prepare.getText().toString()), 10000));
        // The label is searched inside the button's parent, so it must sit in the same container
        // as the button it describes.
        assertNotNull(SignedIn.findIn((View) prepare.getParent(), "业委会筹备"));
        SignedIn.click(prepare);
        Intent preparation = AppTestSupport.nextStarted(2000);
        assertEquals(YeweihuiTixingTipsActivity.class.getName(), preparation.getComponent().getClassName());
        // The check reads false when the extra is absent, so the tips screen must be given
        // adminchoubei explicitly as true.
        assertTrue(preparation.getBooleanExtra("adminchoubei", false));
        TextView open = settings.findViewById(R.id.kaiqi_ruzhu_btn);
        assertNotNull(SignedIn.findIn((View) open.getParent(), "开启业委会"));
        SignedIn.click(open);
        assertEquals(YeweihuiKaiqiFirstStepActivity.class.getName(), AppTestSupport.nextStarted(2000).getComponent().getClassName());
    }

    @Test
    public void aKnowledgeArticleOpensFromTheServer() throws Exception {
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity list = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiZhishiListActivity.class));
        View article = SignedIn.waitForText(list, "业主大会如何召开", 10000);
        assertNotNull(AppTestSupport.dump(list), article);
        SignedIn.tap(article);
        Activity page = AppTestSupport.next(2000);
        assertEquals(XilinWebviewActivity.class, page.getClass());
        String loaded = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The web view loads the article's detail endpoint on the backend itself, for knowledge id
        // 1, instead of content passed in the intent.
        assertEquals(backend.baseUrl() + "/xilin/ownersCommittee/knowledge/1/detail/", loaded);
        // Fetching the same URL with an owner token and no body shows that it serves the article
        // text the page would display.
        assertTrue(AppTestSupport.api(backend, AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD),
                "/xilin/ownersCommittee/knowledge/1/detail/", null).contains("业主大会由业主委员会召集。"));
    }
}
