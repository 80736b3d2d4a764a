/*
 * Checks three list screens against a backend started fresh for each test and stopped afterwards,
 * signed in as the committee member. Each test builds a screen from an Intent whose one integer
 * extra chooses what the list holds. It waits until the adapter reaches an expected row count,
 * then lays the list out so rows get views. Finally it taps the first row and checks which detail
 * screen was started and with which id. list must run first, because opened and assertNoServices
 * read view holders that exist only after its layout call.
 */
package com.syrorix.xilin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.activity.FuwuActivity;
import com.syrorix.xilin.activity.OthersMultiHelpActivity;
import com.syrorix.xilin.activity.OthersSeekHelpActivity;
import com.syrorix.xilin.activity.QiuzhuDetailActivity;
import com.syrorix.xilin.activity.ServiceDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/**
 * The service list (LinliFuwuListFrg) in FuwuActivity and OthersMultiHelpActivity, and the
 * seek-help list (LinliQiuzhuListFrg) in OthersSeekHelpActivity, started with their callers' extras.
 */
@RunWith(XilinTestRunner.class)
public class HelpListsTest {

    BackendServer backend;
    Activity main;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // The home activity serves only as the Context for the Intents that build each screen.
        main = AppTestSupport.homeAs(backend, "13800000002", "committee123");
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(backend);
    }

    /**
     * Only an Integer value is put as an extra; any other type leaves the Intent without one. The
     * list is returned only after the adapter holds exactly rows items, so callers may rely on
     * that count.
     */
    private RecyclerView list(Class<? extends Activity> screen, int listId, int rows, String key, Object value) {
        Intent intent = new Intent(main, screen);
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        }
        Activity activity = AppTestSupport.build(intent);
        RecyclerView list = activity.findViewById(listId);
        // Both conditions are needed because the adapter stays null until the screen sets one; the
        // wait gives up after 10000 ms.
        assertTrue("the list loads", AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows, 10000));
        // Measuring and laying out at 480 by 3000 makes the RecyclerView create child views,
        // without which findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 3000);
        return list;
    }

    private static Intent opened(RecyclerView list, Class<?> screen) {
        // Always taps adapter position 0; the next started Intent must arrive within 2000 ms and
        // name exactly the expected class.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent started = AppTestSupport.nextStarted(2000);
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** An empty service list has one row: the placeholder picture. */
    private static void assertNoServices(RecyclerView list) {
        // Because the placeholder is row 0, callers expect a count of 1 for an empty category or
        // user; a real service row has no empty_image, so findViewById returns null and the
        // assertion fails.
        assertNotNull(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.empty_image));
    }

    @Test
    public void aCategorysServicesOpenTheirDetail() {
        // catid 1 holds the single seeded service, so its title shows in row 0 and it opens with
        // id 1, while catid 2 holds nothing.
        RecyclerView housework = list(FuwuActivity.class, R.id.linli_fuwu_list, 1, "catid", 1);
        assertEquals("家常菜上门烹饪", ((TextView) housework.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        assertEquals(1, opened(housework, ServiceDetailActivity.class).getIntExtra("id", 0));
        assertNoServices(list(FuwuActivity.class, R.id.linli_fuwu_list, 1, "catid", 2));
    }

    @Test
    public void aNeighboursServicesAreTheirsOnly() {
        // User 2 owns the seeded service and user 3 owns none, so the second list shows only the
        // placeholder.
        RecyclerView theirs = list(OthersMultiHelpActivity.class, R.id.linli_fuwu_list, 1, "userid", 2);
        assertEquals(1, opened(theirs, ServiceDetailActivity.class).getIntExtra("id", 0));
        assertNoServices(list(OthersMultiHelpActivity.class, R.id.linli_fuwu_list, 1, "userid", 3));
    }

    @Test
    public void aNeighboursHelpRequestsOpenTheirDetail() {
        RecyclerView theirs = list(OthersSeekHelpActivity.class, R.id.message_list, 1, "userid", 1);
        assertEquals("求借电钻", ((TextView) theirs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.help_title)).getText().toString());
        assertEquals(1, opened(theirs, QiuzhuDetailActivity.class).getIntExtra("id", 0));
        // The seek-help list has no placeholder row, so an empty result is checked by waiting for
        // zero adapter items.
        list(OthersSeekHelpActivity.class, R.id.message_list, 0, "userid", 3);
    }

    @Test
    public void moreRecommendationsListOthersOpenRequests() {
        // flag 3 is the extra the home tab's more-recommendations link sends; as the committee
        // member, the owner's seeded request is the one row shown.
        RecyclerView recommended = list(OthersSeekHelpActivity.class, R.id.message_list, 1, "flag", 3);
        assertEquals(1, opened(recommended, QiuzhuDetailActivity.class).getIntExtra("id", 0));
    }
}
