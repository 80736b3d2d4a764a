/*
 * Checks the buttons on the rows of one service order, from the side of the person who placed it
 * and the side of the person who sells the service. setUp starts the backend, logs in the buyer
 * (the owner) and the seller (the committee member), and places an order for help item 1, so each
 * test starts from the state "待接单". A test opens a list with placed() or received(), finds the
 * order's row by the service title with rowIn, and presses a button with tap, which waits for the
 * row's state text to change. Steps taken by the other party go straight to the API through apiOk.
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
import com.syrorix.xilin.activity.OrderServiceCommitActivity;
import com.syrorix.xilin.activity.ServiceOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/**
 * The row jobs of service orders (ServiceOrderListFrg under ServiceOrderFrg in ServiceOrderActivity):
 * the orders I placed (flag 1, OrderServiceListAdapter) and those placed for my services (flag 0,
 * ServiceOrderListAdapter). The owner orders the committee member's seeded service; the other
 * side's steps go over HTTP.
 */
@RunWith(XilinTestRunner.class)
public class ServiceOrdersTest {

    /**
     * The title the order's row shows; rows are found by this text, not by their position.
     */
    static final String SERVICE = "家常菜上门烹饪";

    BackendServer backend;
    String buyerToken;
    String sellerToken;
    /**
     * The id returned when the order is placed. The accept, service and chargeback paths and the
     * rating screen's "id" extra all use it.
     */
    int orderId;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        buyerToken = AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        sellerToken = AppTestSupport.loginToken(backend, "13800000002", "committee123");
        orderId = AppTestSupport.apiOk(backend, buyerToken, "/xilin/orderMutualHelp/ordering/", "{\"helpId\":1,\"dealNumber\":2,\"serviceTime\":\"2099-01-01 10:00\"}").getInt("orderId");
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(backend);
    }

    private Activity orders(String phone, String password, int flag) throws Exception {
        Activity main = AppTestSupport.homeAs(backend, phone, password);
        return AppTestSupport.build(new Intent(main, ServiceOrderActivity.class).putExtra("flag", flag));
    }

    private Activity placed() throws Exception {
        return orders(AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD, 1);
    }

    private Activity received() throws Exception {
        return orders("13800000002", "committee123", 0);
    }

    /** The row of a laid-out list that shows this text, or null. */
    private static View rowOf(View view, String text) {
        // Inside a RecyclerView, only its direct children (the rows) are checked, after a layout.
        // Other ViewGroups are searched depth-first, so the first list holding a matching row
        // wins.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            // A measure and a layout at 480x3000 px make the list create rows for its items.
            list.measure(0, 0);
            list.layout(0, 0, 480, 3000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    // Returns the whole row, not the TextView that matched.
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
            // The whole text must match, not just part of it.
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
        View[] row = new View[1];
        // The row is looked up again on every poll because a reload may replace it. The assignment
        // inside the condition keeps the last row found, so it can be returned.
        assertTrue("the row shows " + state, AppTestSupport.waitUntil(() -> (row[0] = rowOf(screen.getWindow().getDecorView(), SERVICE)) != null
                && state.equals(text(row[0], R.id.order_state)), 10000));
        return row[0];
    }

    /** Taps the row button that reads this text, then waits for the lists to show the new state. */
    private static void tap(Activity screen, View row, int button, String label, String newState) {
        // The label and visibility are checked first, so tapping a hidden or different button
        // fails the test rather than doing nothing.
        assertEquals(label, text(row, button));
        assertEquals(View.VISIBLE, row.findViewById(button).getVisibility());
        row.findViewById(button).performClick();
        // Waits for the new state on a freshly found row.
        rowIn(screen, newState);
    }

    @Test
    public void theBuyerCancelsAnOrder() throws Exception {
        Activity mine = placed();
        tap(mine, rowIn(mine, "待接单"), R.id.op_btn1, "取消订单", "已取消");
    }

    @Test
    public void theSellerRefusesAnOrder() throws Exception {
        Activity theirs = received();
        tap(theirs, rowIn(theirs, "待接单"), R.id.op_btn2, "拒绝", "已拒绝");
    }

    @Test
    public void theSellerAcceptsAndServes() throws Exception {
        Activity theirs = received();
        tap(theirs, rowIn(theirs, "待接单"), R.id.op_btn1, "接受", "待服务");
        tap(theirs, rowIn(theirs, "待服务"), R.id.op_btn1, "服务", "待确认");
    }

    @Test
    public void theBuyerConfirmsAndGoesOnToRate() throws Exception {
        // The seller accepts the order and marks it served over HTTP, so the buyer's list opens at
        // "待确认".
        AppTestSupport.apiOk(backend, sellerToken, "/xilin/orderMutualHelp/" + orderId + "/accept/", "{}");
        AppTestSupport.apiOk(backend, sellerToken, "/xilin/orderMutualHelp/" + orderId + "/service/", "{}");
        Activity mine = placed();
        tap(mine, rowIn(mine, "待确认"), R.id.op_btn1, "完成", "待评价");
        View row = rowIn(mine, "待评价");
        assertEquals("评价", text(row, R.id.op_btn1));
        row.findViewById(R.id.op_btn1).performClick();
        Intent rate = AppTestSupport.nextStarted(2000);
        assertNotNull(rate);
        assertEquals(OrderServiceCommitActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(orderId, rate.getIntExtra("id", 0));
    }

    @Test
    public void aChargebackIsAskedForRefusedAndAccepted() throws Exception {
        AppTestSupport.apiOk(backend, sellerToken, "/xilin/orderMutualHelp/" + orderId + "/accept/", "{}");
        Activity mine = placed();
        tap(mine, rowIn(mine, "待服务"), R.id.op_btn1, "申请退单", "待退单");
        // Opened after the buyer's request, so the seller's list loads with the order in "待退单".
        Activity theirs = received();
        tap(theirs, rowIn(theirs, "待退单"), R.id.op_btn2, "拒绝退单", "待服务");
        // The buyer asks for the chargeback again over HTTP. The broadcast below, with the extra
        // "cid" 6, is what makes the seller's open list reload and show it.
        AppTestSupport.apiOk(backend, buyerToken, "/xilin/orderMutualHelp/" + orderId + "/chargeback/", "{}");
        android.support.v4.content.LocalBroadcastManager.getInstance(theirs)
                .sendBroadcast(new Intent("android.intent.action.REFRESH_ORDER_DATA").putExtra("cid", 6));
        tap(theirs, rowIn(theirs, "待退单"), R.id.op_btn1, "接受退单", "已退单");
    }

    @Test
    public void aRefreshThatCannotReachTheServerStillEndsItsSpinner() throws Exception {
        Activity theirs = received();
        rowIn(theirs, "待接单");
        com.jcodecraeer.xrecyclerview.XRecyclerView list = theirs.findViewById(R.id.service_order_list);
        // Points the app at a closed local port, so the refresh's request fails.
        com.syrorix.xilin.utils.PreferenceUtil.putPreference(AppTestSupport.app(), "server_url", "http://127.0.0.1:1");
        list.refresh();
        com.jcodecraeer.xrecyclerview.ArrowRefreshHeader[] header = new com.jcodecraeer.xrecyclerview.ArrowRefreshHeader[1];
        // Finds the pull-down header among the list's children. If there is none, header[0] stays
        // null and the next line fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof com.jcodecraeer.xrecyclerview.ArrowRefreshHeader) {
                header[0] = (com.jcodecraeer.xrecyclerview.ArrowRefreshHeader) list.getChildAt(i);
            }
        }
        // Right after refresh() the header is already refreshing, before the failure comes back.
        assertEquals(com.jcodecraeer.xrecyclerview.ArrowRefreshHeader.STATE_REFRESHING, header[0].getState());
        // Passes only if the failure path also takes the header out of its refreshing state.
        assertTrue("the spinner ends", AppTestSupport.waitUntil(
                () -> header[0].getState() != com.jcodecraeer.xrecyclerview.ArrowRefreshHeader.STATE_REFRESHING, 10000));
    }
}
