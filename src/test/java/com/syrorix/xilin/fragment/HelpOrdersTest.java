/*
 * Moves the seeded seek-help request through its states from both sides. The other side's steps
 * (respond, accept, service, cancel) are posted straight to the backend over HTTP with each user's
 * login token. After that, a screen is built for one user and a row button is tapped. Each step
 * waits up to 10 seconds for the request's row to show an expected state label, found by searching
 * the window's view tree for a row showing the request title. helperResponds sets responseId, so
 * ownerAccepts and any URL naming the response must come after it.
 */
package com.syrorix.xilin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.activity.MyResponseOrderActivity;
import com.syrorix.xilin.activity.OrderServiceCommitActivity;
import com.syrorix.xilin.activity.SeekHelpOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/**
 * The row jobs of my help requests (SeekHelpOrderListFrg in SeekHelpOrderActivity) and of the help
 * I offered (MyResponseOrderListFrg in MyResponseOrderActivity). The owner's seeded request is
 * answered by the committee member; the steps the other side takes go over HTTP.
 */
@RunWith(XilinTestRunner.class)
public class HelpOrdersTest {

    /**
     * Title of the seeded request; rowOf picks a row by finding this exact text in any TextView
     * inside it.
     */
    static final String REQUEST = "求借电钻";

    BackendServer backend;
    /**
     * Both tokens are fetched in setUp and used only by the HTTP steps; the screens sign in again
     * through homeAs.
     */
    String ownerToken;
    String helperToken;
    /**
     * Zero until helperResponds stores the id the backend returned.
     */
    int responseId;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        ownerToken = AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        helperToken = AppTestSupport.loginToken(backend, "13800000002", "committee123");
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(backend);
    }

    private void helperResponds() throws Exception {
        // helpId 1 is the seeded request; the reply body of apiOk carries the new response's id.
        responseId = AppTestSupport.apiOk(backend, helperToken, "/xilin/responseSeekHelp/ordering/", "{\"helpId\":1,\"remarks\":\"我有电钻\"}").getInt("responseId");
    }

    private void ownerAccepts() throws Exception {
        AppTestSupport.apiOk(backend, ownerToken, "/xilin/responseSeekHelp/" + responseId + "/accept/", "{}");
    }

    private Activity screen(String phone, String password, Class<? extends Activity> type) throws Exception {
        // Signing in through the home screen first means the built screen's requests carry this
        // user's session.
        Activity main = AppTestSupport.homeAs(backend, phone, password);
        return AppTestSupport.build(new Intent(main, type));
    }

    /** The row of a laid-out list that shows this text, or null. */
    private static View rowOf(View view, String text) {
        // A RecyclerView is measured and laid out before its children are read, since an unlaid
        // list has none; only rows that fit within the 3000 px height are searched. Other groups
        // are searched depth first, and the first match wins.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.measure(0, 0);
            list.layout(0, 0, 480, 3000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    return list.getChildAt(i);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowOf(((ViewGroup) view).getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            // The whole text must match exactly; a TextView that holds the title plus other words
            // does not count.
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until the request's row shows this state, and returns the row. */
    private static View rowIn(Activity screen, String state) {
        // A one-slot array lets the lambda hand back the row it found, since a lambda may capture
        // only effectively final locals.
        View[] row = new View[1];
        // The row is looked up again on every poll, because a reload can replace the row views.
        assertTrue("the row shows " + state, AppTestSupport.waitUntil(() -> (row[0] = rowOf(screen.getWindow().getDecorView(), REQUEST)) != null
                && state.equals(text(row[0], R.id.state)), 10000));
        return row[0];
    }

    /** Taps the row button that reads this text, then waits for the lists to show the new state. */
    private static void tap(Activity screen, View row, int button, String label, String newState) {
        // Checking the label and visibility before clicking makes a wrong or hidden button fail
        // here instead of producing a confusing state wait.
        assertEquals(label, text(row, button));
        assertEquals(View.VISIBLE, row.findViewById(button).getVisibility());
        row.findViewById(button).performClick();
        rowIn(screen, newState);
    }

    @Test
    public void theOwnerGivesUpARequest() throws Exception {
        Activity mine = screen(AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD, SeekHelpOrderActivity.class);
        // With no responses yet, the owner's row offers op_btn to give the request up.
        tap(mine, rowIn(mine, "待接受"), R.id.op_btn, "放弃求助", "已放弃");
    }

    @Test
    public void theOwnerConfirmsTheHelpAndGoesOnToRateIt() throws Exception {
        helperResponds();
        ownerAccepts();
        // The helper's service step over HTTP puts the request in the state the owner's list shows
        // as 待确认, where btn1 reads 确认.
        AppTestSupport.apiOk(backend, helperToken, "/xilin/responseSeekHelp/" + responseId + "/service/", "{}");
        Activity mine = screen(AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD, SeekHelpOrderActivity.class);
        tap(mine, rowIn(mine, "待确认"), R.id.btn1, "确认", "待评价");
        View row = rowIn(mine, "待评价");
        assertEquals("评价", text(row, R.id.btn1));
        // In the new state the same button starts the rating screen instead of changing state; it
        // receives the response id and flag 1.
        row.findViewById(R.id.btn1).performClick();
        Intent rate = AppTestSupport.nextStarted(2000);
        assertNotNull(rate);
        assertEquals(OrderServiceCommitActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(responseId, rate.getIntExtra("id", 0));
        assertEquals(1, rate.getIntExtra("flag", 0));
    }

    @Test
    public void theHelperWithdrawsAResponse() throws Exception {
        helperResponds();
        Activity offered = screen("13800000002", "committee123", MyResponseOrderActivity.class);
        // Before the owner accepts, the helper's btn1 withdraws the response.
        tap(offered, rowIn(offered, "待接受"), R.id.btn1, "取消响应", "已取消");
    }

    @Test
    public void theHelperFinishesTheHelp() throws Exception {
        helperResponds();
        ownerAccepts();
        Activity offered = screen("13800000002", "committee123", MyResponseOrderActivity.class);
        // After the owner accepts, the helper's btn1 completes the help and hands the request back
        // to the owner for confirmation.
        tap(offered, rowIn(offered, "待服务"), R.id.btn1, "完成帮忙", "待确认");
    }

    @Test
    public void aStepTheServerRefusesShowsItsMessage() throws Exception {
        helperResponds();
        ownerAccepts();
        Activity offered = screen("13800000002", "committee123", MyResponseOrderActivity.class);
        View row = rowIn(offered, "待服务");
        // meanwhile the owner gives up, so the help can no longer be finished
        AppTestSupport.apiOk(backend, ownerToken, "/xilin/seekHelpMessage/1/cancel/", "{}");
        // Counting toasts before the click lets the wait notice the new one even if earlier toasts
        // were shown.
        int toasts = ShadowToast.shownToastCount();
        // The row was found before the cancel, so it still offers the finish button that the
        // server now refuses.
        row.findViewById(R.id.btn1).performClick();
        assertTrue("a toast shows", AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts, 10000));
        // The full text is compared, including the server's message as the app shows it.
        assertEquals("出错了：当前状态不能完成帮助", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHelperAnswersTheOwnersGivingUp() throws Exception {
        helperResponds();
        ownerAccepts();
        // A cancel after acceptance does not end the request outright: the helper's list shows it
        // as 申请放弃, with btn2 reading 拒绝 and btn1 reading 接受.
        AppTestSupport.apiOk(backend, ownerToken, "/xilin/seekHelpMessage/1/cancel/", "{}");
        Activity offered = screen("13800000002", "committee123", MyResponseOrderActivity.class);
        // Refusing returns the request to 待服务, so the owner must cancel a second time to bring
        // back the 申请放弃 row.
        tap(offered, rowIn(offered, "申请放弃"), R.id.btn2, "拒绝", "待服务");
        AppTestSupport.apiOk(backend, ownerToken, "/xilin/seekHelpMessage/1/cancel/", "{}");
        // The second cancel happened only on the server, so the refresh broadcast is sent to make
        // the open list reload and show the new state.
        android.support.v4.content.LocalBroadcastManager.getInstance(offered).sendBroadcast(new Intent("android.intent.action.REFRESH_MY_SEEK_HELP"));
        tap(offered, rowIn(offered, "申请放弃"), R.id.btn1, "接受", "已放弃");
    }
}
