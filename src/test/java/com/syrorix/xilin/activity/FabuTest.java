/*
 * Drives the app's publishing screens under Robolectric and then asks the backend what it stored,
 * through its list and vote-detail endpoints. A backend is started before each test and stopped
 * after it, and every test signs in first. The token kept by logIn is reused by list() and the
 * vote-detail calls, so a later sign-in changes whose data those calls see. Screens are built from
 * intents whose extras are given as name/value pairs, text is typed straight into the fields,
 * picker screens are answered by handing a result back, and publishing is a tap on the title bar's
 * right action. Outcomes are read from a new toast, the screen finishing, the next started intent
 * or a local broadcast.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** Publishing: shares and safety alerts, votes, repair requests, committee notices and minutes. */
@RunWith(com.syrorix.xilin.XilinTestRunner.class)
public class FabuTest {

    BackendServer backend;
    /**
     * Set by each logIn and read by list() and the vote-detail requests; after a second logIn
     * those requests run as the newer account.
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

    /** Logs in as the app does: the token in the prefs, the user filled from /xilin/user/detail/. */
    private void logIn(String phone, String password) throws Exception {
        token = AppTestSupport.signIn(backend, phone, password);
    }

    /**
     * Extras come in name/value pairs: an Integer value is put as an int extra and any other value
     * is cast to String, so open(X, "type", "1") sends the string "1" while open(X, "step", 2)
     * sends the int 2. An odd count runs past the array, and a value of another type fails the
     * cast.
     */
    private Activity open(Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(AppTestSupport.app(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return AppTestSupport.build(intent);
    }

    /** Taps the view, takes the screen it opens for a result and answers it with this data. */
    private Intent pick(Activity activity, int viewId, Intent data) {
        // A 2000 limit is passed when fetching the intent the tap started, and the assertion fails
        // the test if the tap opened nothing.
        activity.findViewById(viewId).performClick();
        Intent started = AppTestSupport.nextStarted(2000);
        assertNotNull("the tap opens a picker", started);
        // Delivers RESULT_OK and the given data back to the screen, as if the picker had answered
        // the request that intent was started for.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        return started;
    }

    private void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private void publish(Activity activity) {
        activity.findViewById(R.id.title_right).performClick();
    }

    /**
     * The caller reads the toast count before acting, so only a toast shown after that point ends
     * the wait; the wait is given a 10000 limit before the assertion fails.
     */
    private String toastAfter(int before) {
        assertTrue("a toast appears", AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > before, 10000));
        return ShadowToast.getTextOfLatestToast();
    }

    private JSONArray list(String path, String key) throws Exception {
        // Sends an empty JSON object as the body with the current token and returns the array
        // stored under the given key of the reply.
        return new JSONObject(AppTestSupport.api(backend, token, path, "{}")).getJSONArray(key);
    }

    @Test
    public void aShareIsPublishedAndASafetyAlertWithoutItsPrefix() throws Exception {
        logIn(AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        // "type" is passed as the string "1", not as an int.
        Activity share = open(FabuXiaoxiActivity.class, "title", "分享", "type", "1");
        assertEquals("分享", ((TextView) share.findViewById(R.id.title_center_text)).getText().toString());
        text(share, R.id.message_content, "楼下的桂花开了");
        // Counted before publishing so that toastAfter waits for the toast this publish shows, not
        // an earlier one.
        int toasts = ShadowToast.shownToastCount();
        publish(share);
        assertEquals("发布成功！", toastAfter(toasts));
        assertTrue(share.isFinishing());

        Activity alert = open(FabuXiaoxiActivity.class, "title", "分享", "type", "1");
        text(alert, R.id.message_content, "电梯停运");
        // Ticking the safety-alert box puts "#安全提醒#  " in front of the typed text, as the next
        // assertion checks.
        alert.findViewById(R.id.check_img4).performClick();
        assertEquals("#安全提醒#  电梯停运", ((EditText) alert.findViewById(R.id.message_content)).getText().toString());
        toasts = ShadowToast.shownToastCount();
        publish(alert);
        assertEquals("发布成功！", toastAfter(toasts));

        // The newest post comes first: index 0 is the alert and index 1 the earlier share. The
        // alert is stored without its prefix and with type "4", while the share keeps type "1".
        JSONArray posts = list("/xilin/sharedMessage/list/", "sharedMessages");
        assertEquals("电梯停运", posts.getJSONObject(0).getString("content"));
        assertEquals("4", posts.getJSONObject(0).getString("type"));
        assertEquals("楼下的桂花开了", posts.getJSONObject(1).getString("content"));
        assertEquals("1", posts.getJSONObject(1).getString("type"));
    }

    @Test
    public void anEmptyShareIsRefusedAndAnUnverifiedTenantMayNotPublish() throws Exception {
        logIn(AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        // Counts only this account's own posts, so the checks below show that nothing was added.
        int before = list("/xilin/sharedMessage/list/?mine=true", "sharedMessages").length();
        Activity share = open(FabuXiaoxiActivity.class, "title", "分享", "type", "1");
        int toasts = ShadowToast.shownToastCount();
        publish(share);
        assertEquals("内容不能为空！", toastAfter(toasts));
        assertEquals(before, list("/xilin/sharedMessage/list/?mine=true", "sharedMessages").length());

        // A second account whose publish is refused with a dialog instead of a toast.
        logIn("13800000004", "tenant123");
        before = list("/xilin/sharedMessage/list/?mine=true", "sharedMessages").length();
        Activity tenant = open(FabuXiaoxiActivity.class, "title", "分享", "type", "1");
        text(tenant, R.id.message_content, "你好");
        publish(tenant);
        // The condition never holds, so this only lets 300 pass, giving a request from the tap
        // time to reach the backend before the count is read again.
        AppTestSupport.waitUntil(() -> false, 300);
        assertEquals(before, list("/xilin/sharedMessage/list/?mine=true", "sharedMessages").length());
        assertTrue(!tenant.isFinishing());
        assertTrue("a dialog tells why", org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aVoteIsPublishedWithItsOptionsAndOpens() throws Exception {
        logIn(AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity vote = open(FabuToupiaoActivity.class);
        text(vote, R.id.vote_title, "是否更换物业");
        text(vote, R.id.vote_description, "请每户投票");
        // Filled by position: the rows at index 0 and index 2 each hold the option's text field as
        // their second child.
        android.view.ViewGroup options = vote.findViewById(R.id.options_container);
        ((EditText) ((android.view.ViewGroup) options.getChildAt(0)).getChildAt(1)).setText("同意");
        ((EditText) ((android.view.ViewGroup) options.getChildAt(2)).getChildAt(1)).setText("反对");
        // Picker position 1 shows "多选" and is stored as voteType 2, one more than the position.
        pick(vote, R.id.vote_type_container, new Intent().putExtra("position", 1));
        assertEquals("多选", ((TextView) vote.findViewById(R.id.vote_type)).getText().toString());
        publish(vote);
        // Publishing opens the vote's detail screen, and its "id" extra is the id that the backend
        // request below reads.
        Intent detail = AppTestSupport.nextStarted(10000);
        assertNotNull("the vote opens", detail);
        assertEquals(ToupiaoDetailActivity.class.getName(), detail.getComponent().getClassName());
        JSONObject saved = new JSONObject(AppTestSupport.api(backend, token,
                "/xilin/vote/" + detail.getIntExtra("id", 0) + "/detail/", "{}")).getJSONObject("vote");
        assertEquals("是否更换物业", saved.getString("title"));
        assertEquals(2, saved.getInt("voteType"));
        JSONArray opts = saved.getJSONArray("options");
        // Only the two filled options are saved, in the order they were typed.
        assertEquals(2, opts.length());
        assertEquals("同意", opts.getJSONObject(0).getString("text"));
    }

    @Test
    public void aRepairRequestForTheHomeIsFiled() throws Exception {
        logIn(AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity repair = open(FabuWuyeBaoxiuActivity.class);
        text(repair, R.id.message_content, "厨房水管漏水");
        // Position 1 of the repair-type picker shows "个人住宅" and is saved as repairType "2".
        pick(repair, R.id.baoxiu_type_container, new Intent().putExtra("position", 1));
        assertEquals("个人住宅", ((TextView) repair.findViewById(R.id.baoxiu_type)).getText().toString());
        int toasts = ShadowToast.shownToastCount();
        publish(repair);
        assertEquals("发布成功！", toastAfter(toasts));
        // The newest of this account's repairs comes first.
        JSONObject saved = list("/xilin/property/repair/list/?mine=true", "propertyRepairs").getJSONObject(0);
        assertEquals("厨房水管漏水", saved.getString("content"));
        assertEquals("2", saved.getString("repairType"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h4000dp")
    public void theCommitteePublishesANoticeAndMinutes() throws Exception {
        // The committee account, which may publish notices and minutes.
        logIn("13800000002", "committee123");
        // the committee's hub, open underneath, shows its feed
        org.robolectric.android.controller.ActivityController<YeWeiHuiActivity> hub =
                org.robolectric.Robolectric.buildActivity(YeWeiHuiActivity.class).setup();
        assertTrue("the hub's feed", ViewDriver.shows(hub.get(), "关于小区停水的通知"));
        Activity notice = open(FabuYwhNotificationActivity.class);
        text(notice, R.id.message_title, "停水通知");
        text(notice, R.id.message_content, "周六上午停水");
        int toasts = ShadowToast.shownToastCount();
        publish(notice);
        // The notice screen finishing is the sign it published; the toast count is only the
        // failure message of the next assertion.
        AppTestSupport.waitUntil(notice::isFinishing, 10000);
        assertTrue(ShadowToast.shownToastCount() + "", notice.isFinishing());
        JSONObject savedNotice = list("/xilin/notices/list/", "notices").getJSONObject(0);
        assertEquals("停水通知", savedNotice.getString("title"));
        // told of the notice, the hub reloads its feed, laying it out on every frame meanwhile
        assertTrue("the hub shows the notice", ViewDriver.shows(hub.get(), "停水通知"));
        // Takes the hub through pause, stop and destroy so it plays no part in the minutes half.
        hub.pause().stop().destroy();

        Activity minutes = open(FabuYeweihuiHuiyijiluActivity.class);
        text(minutes, R.id.meeting_title, "第一次业委会会议");
        text(minutes, R.id.message_content, "讨论停车位");
        toasts = ShadowToast.shownToastCount();
        publish(minutes);
        // Publishing without participants is refused before anything is sent.
        assertEquals("请填写参会人员！", toastAfter(toasts));
        // The chosen names come back as a "tags" string list and are stored joined by a comma:
        // "李四,王五".
        pick(minutes, R.id.join_person_container, new Intent().putStringArrayListExtra("tags", new ArrayList<>(Arrays.asList("李四", "王五"))));
        // Position 2 shows "物业沟通会议" and is stored as conferenceType "3", again one more than the
        // position.
        pick(minutes, R.id.meeting_type_container, new Intent().putExtra("position", 2));
        assertEquals("物业沟通会议", ((TextView) minutes.findViewById(R.id.meeting_type)).getText().toString());
        publish(minutes);
        AppTestSupport.waitUntil(minutes::isFinishing, 10000);
        assertTrue(minutes.isFinishing());
        JSONObject savedMinutes = list("/xilin/minutes/list/", "minutes").getJSONObject(0);
        assertEquals("第一次业委会会议", savedMinutes.getString("title"));
        assertEquals("李四,王五", savedMinutes.getString("users"));
        assertEquals("3", savedMinutes.getString("conferenceType"));
    }
    @Test
    public void aPreparationStepVoteIsPublishedByTheCommitteeOnly() throws Exception {
        logIn(AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        // "step" is an int extra here; the owner's publish only raises a toast and the screen
        // stays open.
        Activity refused = open(FabuToupiaoActivity.class, "step", 2);
        fillVote(refused, "筹备组组长人选");
        int toasts = ShadowToast.shownToastCount();
        publish(refused);
        assertTrue(AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts, 10000));
        assertTrue(!refused.isFinishing());

        logIn("13800000002", "committee123");
        java.util.List<Intent> told = new ArrayList<>();
        // Collects every local broadcast with this action, so the test can count the ones sent
        // when the committee publishes.
        android.support.v4.content.LocalBroadcastManager.getInstance(AppTestSupport.app()).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                told.add(intent);
            }
        }, new android.content.IntentFilter("android.intent.action.PUBLISHED_CHOUBEI_TOUPIAO"));
        Activity vote = open(FabuToupiaoActivity.class, "step", 2);
        fillVote(vote, "筹备组组长人选");
        publish(vote);
        Intent detail = AppTestSupport.nextStarted(10000);
        assertNotNull("the vote opens", detail);
        JSONObject saved = new JSONObject(AppTestSupport.api(backend, token,
                "/xilin/vote/" + detail.getIntExtra("id", 0) + "/detail/", "{}")).getJSONObject("vote");
        // The step from the intent extra is stored as prepareStep "2".
        assertEquals("2", saved.getString("prepareStep"));
        // Exactly one broadcast is sent, carrying the vote's title and the same id the detail
        // screen was opened with.
        assertEquals(1, told.size());
        assertEquals("筹备组组长人选", told.get(0).getStringExtra("title"));
        assertEquals(detail.getIntExtra("id", 0), told.get(0).getIntExtra("id", -1));
    }

    /**
     * Fills the title and the option rows at index 0 and index 2, leaving the description empty.
     */
    private void fillVote(Activity vote, String title) {
        text(vote, R.id.vote_title, title);
        android.view.ViewGroup options = vote.findViewById(R.id.options_container);
        ((EditText) ((android.view.ViewGroup) options.getChildAt(0)).getChildAt(1)).setText("王五");
        ((EditText) ((android.view.ViewGroup) options.getChildAt(2)).getChildAt(1)).setText("赵六");
    }
}
