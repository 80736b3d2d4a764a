/*
 * Tests the home screen's second tab, which holds a ViewPager with a services page and a seek-help
 * page, both filled from the backend started in setUp. tab finds the tab among the activity's
 * fragments, and page finds a page among the tab's child fragments and returns its root view.
 * filled then waits for a list and lays it out so rows can be tapped, and each tap is checked
 * through the next Intent the app starts. Tests that need new content post it over HTTP, then send
 * the same local broadcast a publish would, because the pages reload on those broadcasts.
 */
package com.syrorix.xilin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.activity.FuwuActivity;
import com.syrorix.xilin.activity.OthersSeekHelpActivity;
import com.syrorix.xilin.activity.QiuzhuDetailActivity;
import com.syrorix.xilin.activity.ServiceDetailActivity;
import com.syrorix.xilin.activity.XiaoxiActivity;
import com.syrorix.xilin.activity.XunqiuBangzhuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** MainActivity's mutual-help tab (HuzhuFrg): its services page (LinliFuwuNewFrg) and seek-help page (LinliQiuzhuListNewFrg). */
@RunWith(XilinTestRunner.class)
public class HuzhuTest {

    BackendServer backend;
    Activity main;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // the committee member: the seeded help request is someone else's, so it is also recommended
        main = AppTestSupport.homeAs(backend, "13800000002", "committee123");
        // Clicking the tab's radio button switches to it; the following wait never succeeds and so
        // acts as a 200 ms pause before tests look the tab up.
        main.findViewById(R.id.main_rb_tab2).performClick();
        AppTestSupport.waitUntil(() -> false, 200);
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(backend);
    }

    /**
     * Fails the test instead of returning null when the tab is not among the activity's fragments.
     */
    private HuzhuFrg tab() {
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (tab instanceof HuzhuFrg) {
                return (HuzhuFrg) tab;
            }
        }
        throw new AssertionError("no HuzhuFrg");
    }

    /**
     * Pages belong to the tab's child fragment manager, not the activity's. The first fragment of
     * the given type is used, and its view is null if that page has not created one.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment f : tab().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Waits for at least count items, not exactly count, then lays out at 480 by 3000 so the first
     * positions get view holders.
     */
    private static RecyclerView filled(View page, int listId, int count) {
        RecyclerView list = page.findViewById(listId);
        assertTrue("the list fills", AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count, 10000));
        list.measure(0, 0);
        list.layout(0, 0, 480, 3000);
        return list;
    }

    private static Intent started(Class<?> screen) {
        Intent intent = AppTestSupport.nextStarted(2000);
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void servicesPageShowsCategoriesAndServices() {
        View services = page(LinliFuwuNewFrg.class);
        // header + the seeded service
        RecyclerView list = filled(services, R.id.linli_fuwu_list, 2);
        // Position 0 is the page header, so position 1 is the first service.
        assertEquals("家常菜上门烹饪", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, started(ServiceDetailActivity.class).getIntExtra("id", 0));

        RecyclerView categories = services.findViewById(R.id.service_type);
        // Four category entries; the first carries catid 1 and its title to FuwuActivity, the same
        // extra HelpListsTest uses.
        assertEquals(4, categories.getAdapter().getItemCount());
        categories.measure(0, 0);
        // Laid out 2000 by 200 so that position 0 gets a view holder to click.
        categories.layout(0, 0, 2000, 200);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent category = started(FuwuActivity.class);
        assertEquals("家政", category.getStringExtra("title"));
        assertEquals(1, category.getIntExtra("catid", 0));
    }

    @Test
    public void latestServicesLoadOnTheirOwnTab() {
        View services = page(LinliFuwuNewFrg.class);
        filled(services, R.id.linli_fuwu_list, 2);
        // Only the separators change at once; the list itself reloads asynchronously, which the
        // wait below covers.
        services.findViewById(R.id.zuixin_container).performClick();
        assertEquals(View.VISIBLE, services.findViewById(R.id.zuixin_sep).getVisibility());
        assertEquals(View.GONE, services.findViewById(R.id.remen_sep).getVisibility());
        // The page fragment is fetched to read its latestList. It is copied into latest because
        // page is reassigned in the loop, so the lambda cannot capture it.
        LinliFuwuNewFrg page = null;
        for (Fragment f : tab().getChildFragmentManager().getFragments()) {
            if (f instanceof LinliFuwuNewFrg) {
                page = (LinliFuwuNewFrg) f;
            }
        }
        LinliFuwuNewFrg latest = page;
        // until the latest page arrives the rows still show the hot page
        assertTrue("the latest page loads", AppTestSupport.waitUntil(() -> latest.latestList.getMutualHelpMessages().size() == 1, 10000));
        // Header plus the single seeded service again, now from the latest page, so row 1 still
        // opens id 1.
        RecyclerView list = filled(services, R.id.linli_fuwu_list, 2);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, started(ServiceDetailActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void seekHelpPageShowsRequestsAndRecommendations() {
        ((ViewPager) tab().getView().findViewById(R.id.content)).setCurrentItem(1);
        View seekHelp = page(LinliQiuzhuListNewFrg.class);
        RecyclerView list = filled(seekHelp, R.id.message_list, 2);
        assertEquals("求借电钻", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.help_title)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, started(QiuzhuDetailActivity.class).getIntExtra("id", 0));

        // The recommendations list is shown because the signed-in member does not own the seeded
        // request.
        RecyclerView recommended = seekHelp.findViewById(R.id.recommand_list);
        assertEquals(View.VISIBLE, recommended.getVisibility());
        recommended.measure(0, 0);
        recommended.layout(0, 0, 2000, 300);
        recommended.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, started(QiuzhuDetailActivity.class).getIntExtra("id", 0));

        seekHelp.findViewById(R.id.more_recommand).performClick();
        // flag 3 is the extra that makes OthersSeekHelpActivity list recommendations;
        // HelpListsTest builds that screen the same way.
        assertEquals(3, started(OthersSeekHelpActivity.class).getIntExtra("flag", 0));
    }

    @Test
    public void anEmptySeekHelpPageOffersToAskForHelp() throws Exception {
        View seekHelp = page(LinliQiuzhuListNewFrg.class);
        filled(seekHelp, R.id.message_list, 2);
        // the only request is withdrawn by its owner; the list reloads on the broadcast a new request sends
        AppTestSupport.apiOk(backend, AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD), "/xilin/seekHelpMessage/1/delete/", "{}");
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("android.intent.action.PUBLISHED_QIUZHU"));
        // With no requests the page hides refreshLayout, and empty_image is what the test then
        // taps to open the ask-for-help screen.
        assertTrue("the list empties", AppTestSupport.waitUntil(() -> seekHelp.findViewById(R.id.refreshLayout).getVisibility() == View.GONE, 10000));
        seekHelp.findViewById(R.id.empty_image).performClick();
        started(XunqiuBangzhuActivity.class);
    }

    /** Publishes 30 more posts, reloads the page by the broadcast a publish sends, then pulls up at its end. */
    private RecyclerView pullUpAfterThirtyMore(View page, int listId, String path, String json, String published) throws Exception {
        // The index i replaces # in the json, so the 30 posts get distinct titles. The seeded item
        // is oldest: the first page holds the header plus 30 newest posts (31 items), and pulling
        // up fetches a page holding only the seeded item, making 32. Scrolling to the last
        // position, with a 100 ms pause to settle, puts the list at its end before the pull.
        filled(page, listId, 2);
        String token = AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        for (int i = 1; i <= 30; i++) {
            AppTestSupport.apiOk(backend, token, path, json.replace("#", "" + i));
        }
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(published));
        RecyclerView list = page.findViewById(listId);
        // the header and a first page of 30
        assertTrue("the first page", AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 31, 10000));
        list.scrollToPosition(30);
        AppTestSupport.waitUntil(() -> false, 100);
        AppTestSupport.pullUp(page.findViewById(R.id.refreshLayout));
        assertTrue("the next page is added", AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 32, 10000));
        list.scrollToPosition(31);
        // Laid out again after scrolling to 31, so the caller can read the last row's view holder.
        list.layout(0, 0, 480, 3000);
        return list;
    }

    @Test
    public void pullingUpAtTheEndOfTheServicesPageLoadsMore() throws Exception {
        RecyclerView list = pullUpAfterThirtyMore(page(LinliFuwuNewFrg.class), R.id.linli_fuwu_list, "/xilin/mutualHelpMessage/publish/",
                "{\"title\":\"服务#\",\"categoryId\":1,\"unitId\":1,\"isFree\":\"0\"}", "android.intent.action.PUBLISHED_FUWU");
        // Position 31 is the older seeded service, which arrives only with the second page.
        assertEquals("家常菜上门烹饪", ((TextView) list.findViewHolderForAdapterPosition(31).itemView.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void pullingUpAtTheEndOfTheSeekHelpPageLoadsMore() throws Exception {
        RecyclerView list = pullUpAfterThirtyMore(page(LinliQiuzhuListNewFrg.class), R.id.message_list, "/xilin/seekHelpMessage/publish/",
                "{\"title\":\"求助#\",\"isFree\":\"0\",\"categoryId\":1}", "android.intent.action.PUBLISHED_QIUZHU");
        assertEquals("求借电钻", ((TextView) list.findViewHolderForAdapterPosition(31).itemView.findViewById(R.id.help_title)).getText().toString());
    }

    @Test
    public void messageIconOpensTheMessages() {
        // The message icon is in the tab's own title bar, so it is found through the tab's view.
        tab().getView().findViewById(R.id.message_container).performClick();
        started(XiaoxiActivity.class);
    }
}
