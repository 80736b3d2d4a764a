/*
 * Exercises the detail screen of service 1 and the order screens built on it, from both sides: a
 * neighbour signed in as the owner, and the provider signed in with SELLER's credentials. Screens
 * are built with Robolectric. Outcomes are checked through button labels, toasts, the intents the
 * screens start, and the backend's JSON read through the api helper. order creates a booking
 * straight through the API, and orderScreen then opens that order in the buyer's or the seller's
 * view. Each test starts from a fresh backend with the returningUser setup and then logs in with
 * whichever account the case needs.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.ViewDriver.assertToast;
import static com.syrorix.xilin.activity.ViewDriver.click;
import static com.syrorix.xilin.activity.ViewDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import replacement.backend.BackendServer;

/** Neighbours' services: ServiceDetailActivity (service 1 of the committee member) and ServiceOrderDetailActivity. */
@RunWith(XilinTestRunner.class)
public class ServiceDetailTest {

    /**
     * This is the title of service 1 as the backend serves it. detail() waits for it, and the list
     * test looks for it among the sold orders.
     */
    private static final String TITLE = "家常菜上门烹饪";
    private static final String SELLER = "13800000002";
    private static final String SELLER_PASSWORD = "committee123";

    BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /**
     * Opens service 1 and blocks until its title has arrived, so each test starts on a loaded
     * screen. The assertion fails the test if loading does not finish in time.
     */
    private ServiceDetailActivity detail() {
        ServiceDetailActivity detail = (ServiceDetailActivity) AppTestSupport.build(
                new Intent(AppTestSupport.app(), ServiceDetailActivity.class).putExtra("id", 1));
        assertTrue("the service loads", ViewDriver.waitFor(() -> TITLE.contentEquals(detail.contentTitle.getText())));
        return detail;
    }

    @Test
    public void aNeighbourBooksAService() throws Exception {
        AppTestSupport.loggedInAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity detail = detail();
        // For a neighbour, the action button shows this label; the provider gets a different one
        // on the same button in the next test.
        assertEquals("立即预约", text(detail, R.id.booking_now));
        click(detail, R.id.booking_now);
        // Booking is started for a result, so it is read from the shadow's result queue. It must
        // carry service id 1 and the title.
        Intent booking = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(1, booking.getIntExtra("id", 0));
        assertEquals(TITLE, booking.getStringExtra("title"));

        ((ServiceDetailActivity) detail).zanUserContainer.performClick();
        Intent likes = AppTestSupport.nextStarted(5000);
        assertEquals(MessageZanListActivity.class.getName(), likes.getComponent().getClassName());
        assertEquals(2, likes.getIntExtra("type", 0));
    }

    @Test
    public void theProviderTakesAServiceDownAndEditsIt() throws Exception {
        AppTestSupport.loggedInAs(backend, SELLER, SELLER_PASSWORD);
        ServiceDetailActivity detail = detail();
        // For the provider, the same button shows another label, and connect_him_container opens
        // the editor in edit mode with the title filled in.
        assertEquals("下架", text(detail, R.id.booking_now));
        click(detail, R.id.connect_him_container);
        Intent edit = AppTestSupport.nextStarted(5000);
        assertEquals(FabuFuwuActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("isEdit", false));
        assertEquals(TITLE, edit.getStringExtra("title"));

        // Under Robolectric the screen's loading dialog cannot be shown a second time ("already added
        // to the window manager"), so the state is read from the server without idling the looper.
        detail.findViewById(R.id.booking_now).performClick();
        String seller = AppTestSupport.loginToken(backend, SELLER, SELLER_PASSWORD);
        // Polls the server every 50 ms for up to 10 s until the state reads "1". The check after
        // the loop asks again, so a timeout fails the test instead of passing silently.
        long deadline = System.currentTimeMillis() + 10000;
        while (!AppTestSupport.api(backend, seller, "/xilin/mutualHelpMessage/1/detail/", null).contains("\"state\":\"1\"") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(AppTestSupport.api(backend, seller, "/xilin/mutualHelpMessage/1/detail/", null).contains("\"state\":\"1\""));
    }

    @Test
    public void theProviderDeletesAService() throws Exception {
        AppTestSupport.loggedInAs(backend, SELLER, SELLER_PASSWORD);
        ServiceDetailActivity detail = detail();
        // Calls the screen's click handler directly with a null view and the shanchu id, then
        // confirms the MaterialDialog the test expects it to show.
        detail.call(null, R.id.shanchu);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertToast("删除成功！");
    }

    @Test
    public void aTakenDownServiceCannotBeBooked() throws Exception {
        // Service 1 is set to state "1" through the API as the provider before the owner logs in,
        // so the detail screen loads an already changed service.
        AppTestSupport.api(backend, AppTestSupport.loginToken(backend, SELLER, SELLER_PASSWORD), "/xilin/mutualHelpMessage/state/update/", "{\"id\":1,\"state\":\"1\"}");
        AppTestSupport.loggedInAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity detail = detail();
        assertEquals("已下架", text(detail, R.id.booking_now));
        // Besides the changed label, the button must be disabled so no booking can start.
        assertTrue(!detail.findViewById(R.id.booking_now).isEnabled());
    }

    /** The owner books service 1 (as BookingActivity does); the order's id. */
    private int order() throws Exception {
        String buyer = AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        return new JSONObject(AppTestSupport.api(backend, buyer, "/xilin/orderMutualHelp/ordering/", "{\"helpId\":1,\"dealNumber\":2,\"serviceTime\":\"2026-12-20 18:00\","
                + "\"remarks\":\"少放辣\",\"contact\":\"张三\",\"phoneNumber\":\"13800000001\",\"address\":\"1栋101\"}")).getInt("orderId");
    }

    /**
     * isServiceOrder is true for the seller's view and false for the buyer's. The wait requires
     * btn1 to be visible with text, because its label is filled only once the order has loaded.
     */
    private Activity orderScreen(int id, boolean seller) {
        Activity a = AppTestSupport.build(new Intent(AppTestSupport.app(), ServiceOrderDetailActivity.class)
                .putExtra("id", id).putExtra("isServiceOrder", seller));
        assertTrue("the order loads", ViewDriver.waitFor(() -> a.findViewById(R.id.btn1).getVisibility() == View.VISIBLE
                && ((android.widget.TextView) a.findViewById(R.id.btn1)).getText().length() > 0));
        return a;
    }

    @Test
    public void theSellerAcceptsAnOrderAndAddsARemark() throws Exception {
        int id = order();
        AppTestSupport.loggedInAs(backend, SELLER, SELLER_PASSWORD);
        Activity order = orderScreen(id, true);
        assertEquals("接受", text(order, R.id.btn1));
        assertEquals("拒绝", text(order, R.id.btn2));
        click(order, R.id.btn1);
        assertToast("操作成功!");
        // After acceptance succeeds, btn1 is expected to switch to the next step's label.
        assertTrue("the served button shows", ViewDriver.waitFor(() -> "服务".equals(text(order, R.id.btn1))));

        assertEquals("添加备注", text(order, R.id.btn3));
        click(order, R.id.btn3);
        // Robolectric does not launch TipsInputActivity, so its answer is faked with RESULT_OK and
        // a tips extra.
        org.robolectric.shadows.ShadowActivity.IntentForResult input = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(TipsInputActivity.class.getName(), input.intent.getComponent().getClassName());
        shadowOf(order).receiveResult(input.intent, Activity.RESULT_OK, new Intent().putExtra("tips", "晚上六点到"));
        assertTrue("the remark is saved", ViewDriver.waitFor(() -> "修改备注".equals(text(order, R.id.btn3))));
        // The seller's vender detail must contain the remark, which shows it was saved on the
        // server and not only displayed.
        assertTrue(AppTestSupport.api(backend, AppTestSupport.loginToken(backend, SELLER, SELLER_PASSWORD), "/xilin/orderMutualHelp/" + id + "/vender/detail/", null)
                .contains("晚上六点到"));
    }

    @Test
    public void theBuyerCancelsAnOrder() throws Exception {
        int id = order();
        AppTestSupport.loggedInAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity order = orderScreen(id, false);
        assertEquals("取消订单", text(order, R.id.btn1));
        click(order, R.id.btn1);
        assertToast("操作成功!");
        // After cancelling, the buyer's vendee detail is expected to report the order in state
        // "7".
        assertTrue(AppTestSupport.api(backend, AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD),
                "/xilin/orderMutualHelp/" + id + "/vendee/detail/", null).contains("\"state\":\"7\""));
    }

    @Test
    public void mySoldAndBoughtOrdersAreListed() throws Exception {
        // One order of service 1 is placed first, so the seller has a sold order to list.
        order();
        AppTestSupport.loggedInAs(backend, SELLER, SELLER_PASSWORD);
        Activity orders = AppTestSupport.build(new Intent(AppTestSupport.app(), ServiceOrderNewActivity.class));
        assertTrue(ViewDriver.shows(orders, "售出订单"));
        assertTrue(ViewDriver.shows(orders, "买入订单"));
        assertTrue("the order sold shows", ViewDriver.shows(orders, TITLE));
    }
}
