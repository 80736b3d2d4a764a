/*
 * Tests the home activity as the owner sees it: which fragment each bottom tab shows, where the
 * home row and title bar entries lead, and the first tab's feed of shared messages from a backend
 * started fresh for each test. shown returns the first fragment that is added and not hidden, so
 * the tab checks hold only while the other tabs' fragments are hidden or not added. The feed tests
 * publish over HTTP as a second user, then send the publish broadcast that makes the feed reload.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.activity.InvitateActivity;
import com.syrorix.xilin.activity.MessageDetailActivity;
import com.syrorix.xilin.activity.NeighberSearchActivity;
import com.syrorix.xilin.activity.OtherPersonIndexActivity;
import com.syrorix.xilin.activity.XiaoxiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** MainActivity's tabs: switching them, and the neighbours' feed (LinliFrg) of the first tab. */
@RunWith(XilinTestRunner.class)
public class MainTabsTest {

    BackendServer backend;
    Activity main;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        main = AppTestSupport.homeAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(backend);
    }

    /**
     * Returns null when no fragment is both added and visible; the callers' getClass then throws.
     */
    private Fragment shown() {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private RecyclerView feed() {
        RecyclerView list = main.findViewById(R.id.message_list);
        // Waits for a non-empty adapter, then lays out at 480 by 2000 so the first rows get views.
        assertTrue("the feed fills", AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000));
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void eachTabShowsItsScreen() {
        int[] tabs = {R.id.main_rb_tab1, R.id.main_rb_tab2, R.id.main_rb_tab4};
        Class<?>[] screens = {LinliFrg.class, HuzhuFrg.class, woFrg.class};
        // Going from last to first ends the loop on tab1; the message tab only starts an activity,
        // so LinliFrg must still be shown after it.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            // A never-true wait used as a 200 ms pause so the fragment switch takes effect.
            AppTestSupport.waitUntil(() -> false, 200);
            assertEquals(screens[i], shown().getClass());
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
        main.findViewById(R.id.main_rb_tab3).performClick();
        Intent hub = AppTestSupport.nextStarted(2000);
        assertEquals("the 消息 tab opens the message hub", XiaoxiActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(LinliFrg.class, shown().getClass());
    }

    @Test
    public void theHomeRowOpensTheScreensThatHaveNoOtherEntry() {
        // Each pair is an entry's label and the simple name of the activity it starts, in
        // on-screen order; the row must have exactly this many children.
        String[][] entries = {{"小区管理", "YeWeiHuiActivity"}, {"访客管理", "VisitorsManagementActivity"},
                {"进门凭证", "DynamicQRcodeActivity"}, {"我的邻居", "MyNeigberListActivity"},
                {"便民推荐", "NeignberRecommandCategoryActivity"}, {"知识资讯", "NewsAndKnowledgeActivity"},
                {"警民互动", "PoliceAndPeopleInteractionActivity"}, {"物业报修", "WuyeBaoxiuActivity"},
                {"财务公开", "CaiwuOutLineListActivity"}, {"上报物业信息", "WuyeInformationReportActivity"},
                {"业委会设置", "YeweihuiSettingsActivity"}, {"招募小区管理员", "ApplyAdminTipsActivity"}};
        LinearLayout row = main.findViewById(R.id.outer_container);
        assertEquals(entries.length, row.getChildCount());
        for (int i = 0; i < entries.length; i++) {
            // The cast requires every child of outer_container to be a TextView.
            TextView entry = (TextView) row.getChildAt(i);
            assertEquals(entries[i][0], entry.getText().toString());
            entry.performClick();
            Intent started = AppTestSupport.nextStarted(2000);
            assertEquals("com.syrorix.xilin.activity." + entries[i][1], started.getComponent().getClassName());
        }
    }

    @Test
    public void feedShowsTheCommunitysMessagesAndOpensOne() {
        assertEquals("喜邻花园", ((TextView) main.findViewById(R.id.court_name)).getText().toString());
        RecyclerView list = feed();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Row 0 is the seeded message, written by the owner.
        assertEquals("楼下的桂花开了，很香！", ((TextView) row.itemView.findViewById(R.id.content)).getText().toString());
        assertEquals(AppTestSupport.OWNER_NAME, ((TextView) row.itemView.findViewById(R.id.user_name)).getText().toString());
        row.itemView.performClick();
        Intent detail = AppTestSupport.nextStarted(2000);
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("id", 0));
        // The avatar inside the row starts the author's page, keyed by the author's id instead of
        // the message's; here both are 1.
        row.itemView.findViewById(R.id.head_img).performClick();
        Intent author = AppTestSupport.nextStarted(2000);
        assertEquals(OtherPersonIndexActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(1, author.getIntExtra("id", 0));
    }

    @Test
    public void aPublishedMessageAppearsAfterTheBroadcast() throws Exception {
        feed();
        String token = AppTestSupport.loginToken(backend, "13800000002", "committee123");
        AppTestSupport.apiOk(backend, token, "/xilin/sharedMessage/publish/", "{\"content\":\"周六楼下有跳蚤市场\",\"type\":\"1\"}");
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("android.intent.action.PUBLISHED_MESSAGE"));
        RecyclerView list = main.findViewById(R.id.message_list);
        // Two items show the reload picked up the new message, and the check of position 0 shows
        // it comes first.
        assertTrue("the new message comes first", AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        // Laid out again because the adapter change replaced the rows.
        list.layout(0, 0, 480, 2000);
        assertEquals("周六楼下有跳蚤市场",
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPage() throws Exception {
        String token = AppTestSupport.loginToken(backend, "13800000002", "committee123");
        // Thirty posts plus the seeded message make 31; with a page of 30 and no header, the
        // seeded message comes only with the next page, at position 30.
        for (int i = 1; i <= 30; i++) {
            AppTestSupport.apiOk(backend, token, "/xilin/sharedMessage/publish/", "{\"content\":\"第" + i + "条\"}");
        }
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("android.intent.action.PUBLISHED_MESSAGE"));
        RecyclerView list = main.findViewById(R.id.message_list);
        assertTrue("the first page", AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 30, 10000));
        list.scrollToPosition(29);
        // A 100 ms pause lets the scroll settle so the pull-up starts from the end of the list.
        AppTestSupport.waitUntil(() -> false, 100);
        AppTestSupport.pullUp(main.findViewById(R.id.refreshLayout));
        assertTrue("the next page is added", AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 31, 10000));
        list.scrollToPosition(30);
        list.layout(0, 0, 480, 2000);
        View last = list.findViewHolderForAdapterPosition(30).itemView;
        assertEquals("楼下的桂花开了，很香！", ((TextView) last.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void titleBarOpensMessagesSharingAndNeighbourSearch() {
        // buttons and screens are parallel arrays: each button must start the activity at the same
        // index.
        int[] buttons = {R.id.message_container, R.id.fenxiang, R.id.serch_neighber};
        Class<?>[] screens = {XiaoxiActivity.class, InvitateActivity.class, NeighberSearchActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = AppTestSupport.nextStarted(2000);
            assertNotNull(started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
