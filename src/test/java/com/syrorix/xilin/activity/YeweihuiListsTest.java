/*
 * Checks paging on the committee's lists, the weekly-report filter on the notices screen, a
 * committee notice in the message centre and the photo pages of a minutes record. Data goes in
 * either through API calls with a token from loginToken, or straight into backend tables with
 * SignedIn.insert. The app is then signed in, an activity built, and its list polled through rows
 * until the expected count or text appears. For the paging tests, scrollToEnd lays the list out,
 * moves it to its last item and reports an idle scroll. The first page holds 30 rows, so each
 * fixture goes just past 30 to force a second page.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.fragment.GeneralSwitcherFrg;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import replacement.backend.BackendServer;

/**
 * The committee's lists beyond their first page, the weekly reports (统计周报) among the notices,
 * and the photos of a meeting's minutes (GeneralSwitcherFrg pages).
 */
@RunWith(XilinTestRunner.class)
@Config(qualifiers = "h4000dp")
public class YeweihuiListsTest {

    BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stop() {
        AppTestSupport.stop(backend);
    }

    /**
     * Writes a notice row straight into the notices table, bypassing the API. The type string
     * decides which list shows it: "1" for ordinary notices, "27" for the weekly report. The
     * content is the title plus 的内容, which the report test looks for on the detail screen.
     */
    private void notice(String title, String type) throws Exception {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("communityId", 1);
        n.put("userId", 2);
        n.put("publisherType", "1");
        n.put("type", type);
        n.put("title", title);
        n.put("content", title + "的内容");
        n.put("imgs", new java.util.ArrayList<>());
        n.put("attachments", new java.util.ArrayList<>());
        n.put("browseNum", 0);
        SignedIn.insert(backend, "notices", n);
    }

    /** Lays the list out showing its end, then stops a scroll there, as a user's fling would. */
    private static void scrollToEnd(XRecyclerView list) {
        // The list is measured and laid out by hand at 1080 by 1920, so it has a size and child
        // views before it is scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // scrollToPosition only takes effect on the next layout, hence the second measure and
        // layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Reporting the scroll as idle with the last item in place is the signal these tests rely
        // on to fetch the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** The rows the app's adapter holds (the list wraps it with its header and footer). */
    private static int rows(XRecyclerView list) {
        // The adapter is null while the first response is pending, and that counts as 0 so the
        // polling lambdas don't fail early. An adapter holding 32 items therefore gives 30 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 2;
    }

    @Test
    public void theNoticesLoadTheirNextPageAtTheEnd() throws Exception {
        // The 34 inserted here plus the notice the backend already holds, 关于小区停水的通知, make 35: 30
        // on the first page and 5 on the next.
        for (int i = 1; i <= 34; i++) {
            notice("第" + i + "号通知", "1");
        }
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity screen = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiNotificationListActivity.class));
        XRecyclerView list = screen.findViewById(R.id.court_list);
        assertTrue("the first page", ViewDriver.waitFor(() -> rows(list) == 30));
        scrollToEnd(list);
        assertTrue("the next page is added: " + rows(list), ViewDriver.waitFor(() -> rows(list) == 35));
        // Item count minus 2 is the last app row, just above the footer, where the pre-existing
        // notice must appear as the oldest.
        list.scrollToPosition(list.getAdapter().getItemCount() - 2);
        assertNotNull("the oldest notice is last", SignedIn.waitForText(screen, "关于小区停水的通知", 2000));
    }

    @Test
    public void theMinutesRecordsAndSponsorsLoadTheirNextPageAtTheEnd() throws Exception {
        String committee = AppTestSupport.loginToken(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        // 31 minutes are posted, one past a page, so the second page adds a single row.
        for (int i = 1; i <= 31; i++) {
            AppTestSupport.api(backend, committee, "/xilin/minutes/publish/", "{\"title\":\"第" + i + "次会议\",\"content\":\"议题\","
                    + "\"address\":\"会议室\",\"users\":\"李四\",\"conferenceType\":1,\"realTime\":\"2026-03-01\",\"conclusion\":\"通过\"}");
        }
        // Only 30 records are posted here, yet the full list is expected at 32.
        for (int i = 1; i <= 30; i++) {
            AppTestSupport.api(backend, committee, "/xilin/expenditure/records/publish/", "{\"title\":\"停车收入" + i + "\",\"amount\":\"100\","
                    + "\"realTime\":\"2026-02\",\"recordType\":\"2\",\"category\":\"1\",\"des\":\"\"}");
        }
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity minutes = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiHuiyijiluListActivity.class));
        XRecyclerView minutesList = minutes.findViewById(R.id.court_list);
        assertTrue("the first page of minutes", ViewDriver.waitFor(() -> rows(minutesList) == 30));
        scrollToEnd(minutesList);
        assertTrue("the next page of minutes: " + rows(minutesList), ViewDriver.waitFor(() -> rows(minutesList) == 31));

        // The year and quarter extras pick 2026 quarter 1, which the records' realTime of 2026-02
        // falls in.
        Activity quarter = AppTestSupport.build(
                new Intent(AppTestSupport.app(), YeweihuCaiwuListActivity.class).putExtra("year", 2026).putExtra("quarter", 1));
        XRecyclerView records = quarter.findViewById(R.id.court_list);
        assertTrue("the first page of records", ViewDriver.waitFor(() -> rows(records) == 30));
        scrollToEnd(records);
        // The two records beyond the 30 posted above must already be in the backend for this
        // quarter.
        assertTrue("the next page of records: " + rows(records), ViewDriver.waitFor(() -> rows(records) == 32));

        // the administrator's sponsor applications, below the list's header
        SignedIn.remove(backend, "ownersCommittees", 1);
        // The applications are written straight into committeeMembers with type "2" and state "2":
        // 31 of them, so the second page adds one.
        for (int i = 1; i <= 31; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("communityId", 1);
            m.put("userId", 1);
            m.put("type", "2");
            m.put("state", "2");
            m.put("positionId", 0);
            m.put("realname", "张三丰");
            m.put("applyReason", "第" + i + "份申请");
            SignedIn.insert(backend, "committeeMembers", m);
        }
        SignedIn.as(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        Activity sponsors = AppTestSupport.build(new Intent(AppTestSupport.app(), SponsorListActivity.class));
        XRecyclerView applications = sponsors.findViewById(R.id.sponsor_list);
        // One more row is subtracted for the extra row the sponsor list shows below its header,
        // leaving just the applications: 30, then 31.
        assertTrue("the first page of applications", ViewDriver.waitFor(() -> rows(applications) - 1 == 30));
        scrollToEnd(applications);
        assertTrue("the next page of applications: " + rows(applications), ViewDriver.waitFor(() -> rows(applications) - 1 == 31));
    }

    @Test
    public void theMessageCentresCommitteeNoticesTellAnApplicantTheReview() throws Exception {
        String owner = AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        AppTestSupport.api(backend, owner, "/xilin/ownersCommittee/members/join/", "{\"positionId\":7,\"realname\":\"张三丰\"}");
        String committee = AppTestSupport.loginToken(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        // Row 0 is taken as the application just made, and its id goes into the pass path.
        Object application = SignedIn.rows(backend, "committeeMembers").get(0).get("id");
        AppTestSupport.api(backend, committee, "/xilin/ownersCommittee/members/" + application + "/pass/", "{}");
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity inbox = AppTestSupport.build(new Intent(AppTestSupport.app(), CommitMessageListActivity.class)
                .putExtra("title", "业委会通知").putExtra("type", 7));
        RecyclerView list = inbox.findViewById(R.id.recommand_list);
        assertTrue("the committee's message is listed", ViewDriver.waitFor(() -> {
            // The list is measured and laid out on every poll, at 1080 by 4000 so all rows fit.
            // New items only become child views after a layout, and findIn searches the views.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return SignedIn.findIn(list, "您的申请已通过") != null;
        }));
    }

    @Test
    public void theWeeklyReportsFromTheHubsMenuListOnlyReports() throws Exception {
        notice("第12周小区统计周报", "27");
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        org.robolectric.android.controller.ActivityController<YeWeiHuiActivity> hub =
                org.robolectric.Robolectric.buildActivity(YeWeiHuiActivity.class).setup();
        // This invokes the hub's call method with the tongjizhoubao id and no view, and the intent
        // it starts is what gets checked.
        hub.get().call(null, R.id.tongjizhoubao);
        Intent opened = AppTestSupport.nextStarted(2000);
        // The hub is destroyed before the reports screen is built, so its receivers don't outlive
        // it.
        hub.pause().stop().destroy();
        Activity reports = AppTestSupport.build(opened);
        assertEquals(YeweihuiNotificationListActivity.class, reports.getClass());
        assertEquals("统计周报", ((android.widget.TextView) reports.findViewById(R.id.title_center_text)).getText().toString());
        View row = SignedIn.waitForText(reports, "第12周小区统计周报", 10000);
        assertNotNull(AppTestSupport.dump(reports), row);
        // 100 ms is enough because the report row has already loaded, and the ordinary notice must
        // be missing from this filtered list.
        assertNull("a notice is not a report", SignedIn.waitForText(reports, "关于小区停水的通知", 100));
        SignedIn.tap(row);
        Intent detail = AppTestSupport.nextStarted(2000);
        assertEquals(YeweihuiNotificationDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The notice's type string "27" must reach the detail intent as the int extra 27; 0 is the
        // default if it were absent.
        assertEquals(27, detail.getIntExtra("type", 0));
        Activity report = AppTestSupport.build(detail);
        assertNotNull(AppTestSupport.dump(report), SignedIn.waitForText(report, "第12周小区统计周报的内容", 10000));
    }

    @Test
    public void theMinutesPhotosArePagesThatOpenTheViewerAtTheirPlace() throws Exception {
        String committee = AppTestSupport.loginToken(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        String img = backend.baseUrl() + "/files/avatar.png";
        // Two photos are posted, whose big and small paths differ only by query string, so each
        // page's image can be told apart.
        AppTestSupport.api(backend, committee, "/xilin/minutes/publish/", "{\"title\":\"业委会例会\",\"content\":\"讨论绿化\",\"address\":\"会议室\","
                + "\"users\":\"李四\",\"conferenceType\":1,\"realTime\":\"2026-03-01\",\"conclusion\":\"同意\",\"imgs\":["
                + "{\"bigPath\":\"" + img + "?1\",\"smallPath\":\"" + img + "?s1\"},{\"bigPath\":\"" + img + "?2\",\"smallPath\":\"" + img + "?s2\"}]}");
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity detail = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiHuiyijiluDetailActivity.class).putExtra("id", 1));
        assertNotNull(AppTestSupport.dump(detail), SignedIn.waitForText(detail, "讨论绿化", 10000));
        // Only GeneralSwitcherFrg fragments that already have a view count, one page per photo, so
        // the wait is for 2.
        assertTrue("a page per photo", ViewDriver.waitFor(() -> ((AppCompatActivity) detail).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof GeneralSwitcherFrg && f.getView() != null).count() == 2));
        // skip(1) takes the second photo's page.
        Fragment second = ((AppCompatActivity) detail).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GeneralSwitcherFrg).skip(1).findFirst().get();
        SignedIn.click(second.getView().findViewById(R.id.switcherimg));
        Intent viewer = AppTestSupport.nextStarted(2000);
        assertEquals(com.example.codyy.photoview.ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        // image_index is zero-based, so the second page gives 1, while -1 would mean no index was
        // passed.
        assertEquals(1, viewer.getIntExtra("image_index", -1));
        // The viewer receives the whole list of 2 images, not just the tapped one, so it can page
        // between them.
        assertEquals(2, ((List<?>) viewer.getSerializableExtra("images")).size());
    }
}
