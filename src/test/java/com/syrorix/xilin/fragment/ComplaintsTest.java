/*
 * Tests the complaint and repair list fragments through the screens that host them. Each test
 * reaches its screen from a home activity that AppTestSupport opens for a given account. The row
 * helper lays out every RecyclerView under the window and finds the row showing an exact text. The
 * opens helper clicks that row and checks which detail it would start, and with which id. The last
 * test seeds 60 complaints and scrolls the list to its end twice, to follow paging page by page.
 */
package com.syrorix.xilin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.activity.MyReportRepairsActivity;
import com.syrorix.xilin.activity.MySuggestionsActivity;
import com.syrorix.xilin.activity.WuyeBaoxiuActivity;
import com.syrorix.xilin.activity.WuyeBaoxiuDetailActivity;
import com.syrorix.xilin.activity.YeweihuiTousuActivity;
import com.syrorix.xilin.activity.YeweihuiTousujianyiDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import replacement.backend.BackendServer;

/**
 * Complaint and repair lists: TousujianyiNewListFrg (YeweihuiTousuActivity's tabs),
 * YeweihuiTousujianyiListFrg (MySuggestionsActivity), WuyeBaoxiuListFrg (MyReportRepairsActivity,
 * and WuyeTousuFrg's state tabs in WuyeBaoxiuActivity).
 */
@RunWith(XilinTestRunner.class)
@Config(shadows = ShadowPtrScrollChecker.class)
public class ComplaintsTest {

    static final String COMPLAINT = "地下车库经常有车占用消防通道。";
    static final String REPAIR = "1栋电梯按钮失灵";

    BackendServer backend;
    /**
     * The home activity from the latest screen call. othersSeeNoneOfMineUnderTheirs builds its
     * second screen on top of it.
     */
    Activity main;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(backend);
    }

    /**
     * Signs in by opening the home screen as this account, then builds the target screen from it.
     */
    private Activity screen(String phone, String password, Class<? extends Activity> type) throws Exception {
        main = AppTestSupport.homeAs(backend, phone, password);
        return AppTestSupport.build(new Intent(main, type));
    }

    /** The row of a laid-out list that shows this text, or null. */
    private static View rowOf(View view, String text) {
        // Laying out is required because rows only exist as children once the list is measured and
        // placed. The 3000-pixel height leaves room for many rows.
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

    /**
     * Depth-first search that matches only a TextView whose whole text equals the target. Partial
     * text never counts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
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

    /**
     * Polls the whole window for up to 10 seconds and fails with the text named if no row shows
     * it.
     */
    private static View row(Activity screen, String text) {
        View[] row = new View[1];
        assertTrue("a row shows " + text, AppTestSupport.waitUntil(() -> (row[0] = rowOf(screen.getWindow().getDecorView(), text)) != null, 10000));
        return row[0];
    }

    /**
     * Only the started Intent is checked: it must name the detail class and carry the id extra.
     */
    private static void opens(View row, Class<?> detail, int id) {
        row.performClick();
        Intent started = AppTestSupport.nextStarted(2000);
        assertNotNull(started);
        assertEquals(detail.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getIntExtra("id", 0));
    }

    @Test
    public void communityComplaintsOpenTheirDetail() throws Exception {
        Activity tabs = screen("13800000002", "committee123", YeweihuiTousuActivity.class);
        opens(row(tabs, COMPLAINT), YeweihuiTousujianyiDetailActivity.class, 1);
    }

    @Test
    public void myComplaintsOpenTheirDetail() throws Exception {
        Activity mine = screen(AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD, MySuggestionsActivity.class);
        opens(row(mine, COMPLAINT), YeweihuiTousujianyiDetailActivity.class, 1);
    }

    @Test
    public void myRepairReportsOpenTheirDetail() throws Exception {
        Activity mine = screen(AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD, MyReportRepairsActivity.class);
        opens(row(mine, REPAIR), WuyeBaoxiuDetailActivity.class, 1);
    }

    @Test
    public void repairsAreListedByState() throws Exception {
        // The account used here is one that WuyeBaoxiuActivity lists repairs for by state.
        Activity byState = screen("13800000003", "property123", WuyeBaoxiuActivity.class);
        opens(row(byState, REPAIR), WuyeBaoxiuDetailActivity.class, 1);
    }

    @Test
    public void othersSeeNoneOfMineUnderTheirs() throws Exception {
        Activity repairs = screen("13800000002", "committee123", MyReportRepairsActivity.class);
        Activity complaints = AppTestSupport.build(new Intent(main, MySuggestionsActivity.class));
        // The condition is never true, so this simply waits 1.5 seconds to let the lists load
        // before their rows are checked for absence.
        AppTestSupport.waitUntil(() -> false, 1500);
        assertNull(rowOf(repairs.getWindow().getDecorView(), REPAIR));
        assertNull(rowOf(complaints.getWindow().getDecorView(), COMPLAINT));
    }

    @Test
    public void scrollingToTheEndOfAFullPageOfComplaintsAddsTheNextOne() throws Exception {
        String token = AppTestSupport.loginToken(backend, "13800000002", "committee123");
        // 60 new complaints, plus the complaint seeded with id 1, make 61 in the backend.
        for (int i = 1; i <= 60; i++) {
            AppTestSupport.apiOk(backend, token, "/xilin/complaintsAndSuggestions/publish/", "{\"content\":\"投诉" + i + "\",\"categoryId\":1}");
        }
        Activity tabs = screen("13800000002", "committee123", YeweihuiTousuActivity.class);
        // the tabs' pages come after the screen's own request; then a first page of 30 and the load-more footer
        RecyclerView[] shown = new RecyclerView[1];
        // The list exists only after the tabs load. Its count of 31 is the first page of 30 plus
        // the load-more footer.
        assertTrue("the first page", AppTestSupport.waitUntil(() -> (shown[0] = tabs.findViewById(com.syrorix.xilin.R.id.service_order_list)) != null
                && shown[0].getAdapter() != null && shown[0].getAdapter().getItemCount() == 31, 10000));
        RecyclerView list = shown[0];
        scrollToTheEnd(list);
        // After the first scroll, 61 is two pages of 30 plus the footer.
        assertTrue("the second page", AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 61, 10000));
        // a full page leaves loading more on: the seeded complaint comes next
        scrollToTheEnd(list);
        // A second full page keeps loading on, so scrolling again adds the remaining seeded
        // complaint and the count goes above 61.
        assertTrue("the third page", AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() > 61, 10000));
    }

    private static void scrollToTheEnd(RecyclerView list) {
        // An exact 480 × 800 layout gives the list a viewport smaller than its content. Scrolling
        // by a large amount then reaches the last item and brings the footer into view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.scrollBy(0, 1000000);
    }
}
