/*
 * Tests of the owner's and the helper's mutual-help screens, run against a backend that is started
 * before each test and stopped after it. Each test signs the app in as one account and builds an
 * activity from an Intent. It then polls with AppTestSupport.waitUntil until rows or texts appear
 * and taps them through the MessageDetailTest helpers. Outcomes are checked on screen and also
 * through direct api calls. The owner's token is fetched in setup, so requestState can read help
 * request 1 at any point, whichever account the app is signed in as.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.MessageDetailTest.findText;
import static com.syrorix.xilin.AppTestSupport.api;
import static com.syrorix.xilin.activity.MessageDetailTest.layOut;
import static com.syrorix.xilin.activity.MessageDetailTest.tap;
import static com.syrorix.xilin.activity.MessageDetailTest.toastSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/**
 * Mutual help from my side: my help requests (MySeekHelpActivity), my offered services
 * (MyServiceProviderActivity), a request I answered (MyResponseOrderDetailActivity) and the review
 * of a helper (OrderServiceCommitActivity).
 */
@RunWith(XilinTestRunner.class)
public class MyHelpTest {

    /**
     * Credentials of the second seeded account, used as the helper who offers a service and
     * answers the owner's request.
     */
    static final String HELPER_PHONE = "13800000002";
    static final String HELPER_PASSWORD = "committee123";

    /**
     * A fresh backend per test, so an abandoned, accepted or reviewed request does not carry over
     * into the next test.
     */
    BackendServer backend;
    String ownerToken;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        // The owner's API token is kept apart from the app's sign-in, so the owner can still be
        // queried and can act through api while the app runs as the helper.
        ownerToken = AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /** The state of seed request 1 (the owner's 求借电钻). */
    private String requestState() throws Exception {
        // Returns the state string from seekHelpMessage in the detail reply, which the tests
        // compare with "3", "6" and "7".
        return new JSONObject(api(backend, ownerToken, "/xilin/seekHelpMessage/1/seekDetail/", null)).getJSONObject("seekHelpMessage").getString("state");
    }

    /**
     * Swallows any failure and returns false, so the check can run inside a waitUntil lambda,
     * which cannot throw checked exceptions; a failed call just keeps the polling going until the
     * timeout.
     */
    private boolean requestStateIs(String state) {
        try {
            return state.equals(requestState());
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void abandoningMyHelpRequest() throws Exception {
        AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity screen = AppTestSupport.build(new Intent(AppTestSupport.app(), MySeekHelpActivity.class));
        View list = screen.findViewById(R.id.my_service_provider_list);
        assertTrue("my request is listed", AppTestSupport.waitUntil(() -> findText(layOut(list), "求借电钻") != null, 10000));
        // The "放弃求助" text view inside the listed row is tapped; the test then expects the success
        // toast, the row's "已放弃" label and the server state "6".
        tap(MessageDetailTest.textView(list, "放弃求助"));
        assertTrue(toastSays("操作成功!"));
        assertTrue("the list shows it abandoned", AppTestSupport.waitUntil(() -> findText(layOut(list), "已放弃") != null, 10000));
        assertEquals("6", requestState());

        // An abandoned row still opens its detail, and the started Intent carries the request id 1
        // under "id".
        tap(findText(layOut(list), "求借电钻"));
        Intent detail = AppTestSupport.nextStarted(2000);
        assertNotNull(detail);
        assertEquals(1, detail.getIntExtra("id", 0));
    }

    @Test
    public void myRequestsDetailStaysOnePageWhenItReloads() throws Exception {
        AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        MySeekHelpOrderDetailActivity screen = (MySeekHelpOrderDetailActivity) AppTestSupport.build(
                new Intent(AppTestSupport.app(), MySeekHelpOrderDetailActivity.class).putExtra("id", 1));
        ViewGroup content = screen.findViewById(R.id.content);
        assertTrue("the request shows", AppTestSupport.waitUntil(() -> findText(content, "求借电钻") != null, 10000));
        // what an action in the page (or another screen) sends when the request changed
        android.support.v4.content.LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("android.intent.action.REFRESH_MY_SEEK_HELP"));
        // The return value is ignored, so this waits up to 3 seconds for a second fragment to
        // appear; the asserts below then require that the reload replaced the page rather than
        // stacked a copy on top of it.
        AppTestSupport.waitUntil(() -> screen.getSupportFragmentManager().getFragments().size() > 1, 3000);
        assertEquals(1, screen.getSupportFragmentManager().getFragments().size());
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void switchingMyServiceOff() throws Exception {
        String token = AppTestSupport.signIn(backend, HELPER_PHONE, HELPER_PASSWORD);
        Activity screen = AppTestSupport.build(new Intent(AppTestSupport.app(), MyServiceProviderActivity.class));
        View list = screen.findViewById(R.id.my_service_provider_list);
        assertTrue("my service is listed", AppTestSupport.waitUntil(() -> findText(layOut(list), "家常菜上门烹饪") != null, 10000));
        // The switch is found inside the row whose text matches, so the test toggles that service
        // and no other.
        CompoundButton open = ((ViewGroup) findText(list, "家常菜上门烹饪")).findViewById(R.id.service_open);
        assertTrue(open.isChecked());
        // Only the switch's state is changed; the app's change listener must send the update.
        // Success is any "state":"1" in the helper's list, polled as the helper for up to 10
        // seconds.
        open.setChecked(false);
        assertTrue(AppTestSupport.waitUntil(() -> {
            try {
                return api(backend, token, "/xilin/mutualHelpMessage/myMutualHelpList/", null).contains("\"state\":\"1\"");
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }

    @Test
    public void aSwitchThatCannotReachTheServerGoesBack() throws Exception {
        AppTestSupport.signIn(backend, HELPER_PHONE, HELPER_PASSWORD);
        Activity screen = AppTestSupport.build(new Intent(AppTestSupport.app(), MyServiceProviderActivity.class));
        View list = screen.findViewById(R.id.my_service_provider_list);
        assertTrue("my service is listed", AppTestSupport.waitUntil(() -> findText(layOut(list), "家常菜上门烹饪") != null, 10000));
        // Points the app at a port that nothing listens on, so the toggle's request fails after
        // the list has already loaded.
        com.syrorix.xilin.utils.PreferenceUtil.putPreference(AppTestSupport.app(), "server_url", "http://127.0.0.1:1");
        ((ViewGroup) findText(list, "家常菜上门烹饪")).findViewById(R.id.service_open).performClick();
        // The row is looked up again on each poll, so the check reads whichever switch the list is
        // showing by then.
        assertTrue("the switch shows the service open again", AppTestSupport.waitUntil(
                () -> ((CompoundButton) ((ViewGroup) findText(layOut(list), "家常菜上门烹饪")).findViewById(R.id.service_open)).isChecked(), 10000));
    }

    /**
     * The helper answers request 1 with an empty reward; the id of the new response is read from
     * the reply.
     */
    private int respond(String helperToken) throws Exception {
        return new JSONObject(api(backend, helperToken, "/xilin/responseSeekHelp/ordering/",
                "{\"helpId\":1,\"reward\":\"\",\"remarks\":\"我有电钻\"}")).getInt("id");
    }

    private Activity myResponse(int id) {
        Activity screen = AppTestSupport.build(new Intent(AppTestSupport.app(), MyResponseOrderDetailActivity.class).putExtra("id", id));
        // The title field of the activity is read directly; it matching the request title shows
        // that the response detail has loaded.
        assertTrue("the response shows", AppTestSupport.waitUntil(
                () -> "求借电钻".equals(((MyResponseOrderDetailActivity) screen).seekHelpTitle.getText().toString()), 10000));
        return screen;
    }

    @Test
    public void cancellingMyResponse() throws Exception {
        String helperToken = AppTestSupport.signIn(backend, HELPER_PHONE, HELPER_PASSWORD);
        MyResponseOrderDetailActivity screen = (MyResponseOrderDetailActivity) myResponse(respond(helperToken));
        TextView button = screen.findViewById(R.id.btn1);
        // A fresh response offers cancelling on btn1; after the tap, orderStateNew must show
        // "已取消".
        assertEquals("取消响应", button.getText().toString());
        tap(button);
        assertTrue(AppTestSupport.waitUntil(() -> "已取消".equals(screen.orderStateNew.getText().toString()), 10000));
    }

    @Test
    public void finishingTheHelpAndBeingReviewed() throws Exception {
        String helperToken = AppTestSupport.signIn(backend, HELPER_PHONE, HELPER_PASSWORD);
        int response = respond(helperToken);
        // The owner accepts through the API, so on the helper's screen btn1 should turn into
        // "完成帮忙".
        api(backend, ownerToken, "/xilin/responseSeekHelp/" + response + "/accept/", "{}");
        MyResponseOrderDetailActivity screen = (MyResponseOrderDetailActivity) myResponse(response);
        TextView button = screen.findViewById(R.id.btn1);
        assertTrue(AppTestSupport.waitUntil(() -> "完成帮忙".equals(button.getText().toString()), 5000));
        tap(button);
        // Finishing the help as the helper moves request 1 to state "3".
        assertTrue(AppTestSupport.waitUntil(() -> requestStateIs("3"), 10000));

        // The owner confirms through the API, then the app switches to the owner to write the
        // review of that response (flag 1).
        api(backend, ownerToken, "/xilin/seekHelpMessage/1/confirm/", "{}");
        AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity review = AppTestSupport.build(new Intent(AppTestSupport.app(), OrderServiceCommitActivity.class)
                .putExtra("id", response).putExtra("flag", 1));
        // Committing with no text must be refused with a toast before anything is sent.
        tap(review.findViewById(R.id.commit_now));
        assertTrue(toastSays("评论不能为空！"));
        ((CheckBox) review.findViewById(R.id.zan)).setChecked(true);
        ((EditText) review.findViewById(R.id.commit_content)).setText("非常感谢");
        tap(review.findViewById(R.id.commit_now));
        // A liked review with text closes the screen and takes the request to state "7".
        assertTrue(AppTestSupport.waitUntil(review::isFinishing, 10000));
        assertEquals("7", requestState());
    }

    @Test
    public void askingForHelpNeedsAVerifiedResident() throws Exception {
        AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity mine = AppTestSupport.build(new Intent(AppTestSupport.app(), MySeekHelpActivity.class));
        // For the verified owner, the title's right button starts the publishing screen.
        tap(mine.findViewById(R.id.title_right));
        Intent publish = AppTestSupport.nextStarted(2000);
        assertNotNull(publish);
        assertEquals(XunqiuBangzhuActivity.class.getName(), publish.getComponent().getClassName());

        // A tenant whose identity is still under review gets no new screen within 500 ms, only the
        // waiting dialog.
        AppTestSupport.signIn(backend, "13800000004", "tenant123");
        Activity pending = AppTestSupport.build(new Intent(AppTestSupport.app(), MySeekHelpActivity.class));
        tap(pending.findViewById(R.id.title_right));
        assertEquals(null, AppTestSupport.nextStarted(500));
        com.afollestad.materialdialogs.MaterialDialog dialog = (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("您的身份认证还在审核中，请耐心等待...", dialog.getContentView().getText().toString());
    }
}
