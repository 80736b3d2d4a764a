/*
 * Checks visit records from both sides of one visit request, made in setUp where the committee
 * member registers a visitor over HTTP and asks to visit the number 13800000001. decide() opens
 * the owner's incoming list, expects exactly one pending row, taps agree or refuse, and waits for
 * the row to show its new state with the button hidden. The last test opens the visitor's own list
 * and its detail screen. Both screens hold their list under the id linli_fuwu_list, which rows()
 * relies on.
 */
package com.syrorix.xilin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.activity.VisitorComeManageActivity;
import com.syrorix.xilin.activity.VisitorGoDetailActivity;
import com.syrorix.xilin.activity.VisitorGoManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/**
 * Visit records: visitors asking to come to me (OthersVisitorsListFrg, approve or refuse) and my
 * own visits (MyVisitorsRecordListFrg), in the screens that host them.
 */
@RunWith(XilinTestRunner.class)
public class VisitorsTest {

    BackendServer backend;
    String visitorToken;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // the committee member asks to visit the owner, as VisitorsPositionSelectActivity does
        visitorToken = AppTestSupport.loginToken(backend, "13800000002", "committee123");
        // The returned id links the visit request below to this visitor.
        int visitorId = AppTestSupport.apiOk(backend, visitorToken, "/xilin/visitor/add/", "{\"name\":\"李访客\",\"phoneNumber\":\"13900000009\"}").getInt("id");
        // The owner's incoming list is expected to show this request, and the visitor's own list
        // shows it too.
        AppTestSupport.apiOk(backend, visitorToken, "/xilin/visitor/visit/", "{\"visitorId\":" + visitorId + ",\"number\":\"13800000001\",\"communityId\":1,"
                + "\"startTime\":\"2099-01-01 09:00\",\"endTime\":\"2099-01-01 18:00\"}");
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(backend);
    }

    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.linli_fuwu_list);
        // Waits for the adapter to hold exactly count items, so an extra record fails the test
        // rather than being ignored.
        assertTrue("the list loads", AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, 10000));
        list.measure(0, 0);
        list.layout(0, 0, 480, 3000);
        return list;
    }

    private static View first(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 3000);
        // The holder for position 0 exists only after a layout; before one, this would be null.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private Activity visitorsToOwner() throws Exception {
        Activity main = AppTestSupport.homeAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        return AppTestSupport.build(new Intent(main, VisitorComeManageActivity.class));
    }

    private void decide(int button, String shown) throws Exception {
        RecyclerView list = rows(visitorsToOwner(), 1);
        View row = first(list);
        // The row shows the visitor's name from setUp and starts out pending.
        assertEquals("李访客", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("待审核", ((TextView) row.findViewById(R.id.state)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(button).getVisibility());
        row.findViewById(button).performClick();
        assertTrue("the row shows " + shown, AppTestSupport.waitUntil(
                () -> shown.equals(((TextView) first(list).findViewById(R.id.state)).getText().toString()), 10000));
        // Once a decision is made, the tapped button is no longer shown.
        assertEquals(View.GONE, first(list).findViewById(button).getVisibility());
    }

    @Test
    public void theOwnerApprovesAVisitor() throws Exception {
        decide(R.id.agree, "有效");
    }

    @Test
    public void theOwnerRefusesAVisitor() throws Exception {
        decide(R.id.refuse, "已拒绝");
    }

    @Test
    public void aVisitorSeesTheirVisitAndOpensIt() throws Exception {
        Activity main = AppTestSupport.homeAs(backend, "13800000002", "committee123");
        RecyclerView list = rows(AppTestSupport.build(new Intent(main, VisitorGoManageActivity.class)), 1);
        View row = first(list);
        assertEquals("待审核", ((TextView) row.findViewById(R.id.state)).getText().toString());
        // Tapping the row itself, not a button, opens the detail screen.
        row.performClick();
        Intent detail = AppTestSupport.nextStarted(2000);
        assertNotNull(detail);
        assertEquals(VisitorGoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // "data" carries the visit record as a Serializable.
        assertNotNull(detail.getSerializableExtra("data"));
    }
}
