/*
 * Tests the notice list, a notice's detail and its comments against a backend started for each
 * test, with the owner signed in by default. Taps on the list are checked only through the Intent
 * captured by nextStarted. The test then builds that Intent itself to open the detail. Comment
 * posting is confirmed both on screen and in the backend's replies rows. The publish button is
 * checked for each account by building a fresh list after signing in again.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import replacement.backend.BackendServer;

/** Notices (通知公示): the list, a notice and its comments, as the committee hub opens them. */
@RunWith(XilinTestRunner.class)
@Config(qualifiers = "h4000dp")
public class YeweihuiNotificationTest {

    BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = AppTestSupport.startBackend();
        // Every test starts as the owner. onlyTheCommitteeMayPublishANotice later signs in again
        // as the committee.
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stop() {
        AppTestSupport.stop(backend);
    }

    @Test
    public void theListOpensANoticeThatShowsItsContent() {
        Activity list = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiNotificationListActivity.class));
        View row = SignedIn.waitForText(list, "关于小区停水的通知", 10000);
        assertNotNull(AppTestSupport.dump(list), row);
        SignedIn.tap(row);
        // Only the started Intent is captured here, so the extras can be checked before the detail
        // is built from it.
        Intent opened = AppTestSupport.nextStarted(2000);
        assertEquals(YeweihuiNotificationDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The notice id travels as the int extra "id". The default 0 would reveal a missing extra.
        assertEquals(1, opened.getIntExtra("id", 0));
        Activity detail = AppTestSupport.build(opened);
        assertNotNull(AppTestSupport.dump(detail),
                SignedIn.waitForText(detail, "本周六上午9点至12点停水检修，请各位业主提前储水。", 10000));
        // Only 100 ms is allowed, because the detail has already loaded by the time its body text
        // appears.
        assertNotNull(SignedIn.waitForText(detail, "来自业委会", 100));
    }

    @Test
    public void aCommentIsPublishedAndShown() throws Exception {
        Intent intent = new Intent(AppTestSupport.app(), YeweihuiNotificationDetailActivity.class).putExtra("id", 1);
        Activity detail = AppTestSupport.build(intent);
        assertNotNull(SignedIn.waitForText(detail, "关于小区停水的通知", 10000));
        // write_commit is clicked before the text is entered, to open the comment input.
        SignedIn.click(detail.findViewById(R.id.write_commit));
        ((EditText) detail.findViewById(R.id.content_to_commit)).setText("收到，谢谢");
        SignedIn.click(detail.findViewById(R.id.commit_now));
        assertNotNull(AppTestSupport.dump(detail), SignedIn.waitForText(detail, "收到，谢谢", 10000));
        List<Map<String, Object>> replies = SignedIn.rows(backend, "replies");
        // The whole replies list is the failure message, so a mismatch shows what was stored.
        assertTrue(replies.toString(), replies.stream().anyMatch(r -> "收到，谢谢".equals(r.get("content"))));
    }

    @Test
    public void onlyTheCommitteeMayPublishANotice() throws Exception {
        Activity list = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiNotificationListActivity.class));
        // As the owner, the publish button in the title is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.title_right).getVisibility());

        SignedIn.as(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        // A new list is built after switching accounts, because the first one was built while the
        // owner was signed in.
        list = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiNotificationListActivity.class));
        assertEquals(View.VISIBLE, list.findViewById(R.id.title_right).getVisibility());
        SignedIn.click(list.findViewById(R.id.title_right));
        // Only the Intent is checked; the publish screen itself is not built.
        Intent publish = AppTestSupport.nextStarted(2000);
        assertEquals(FabuYwhNotificationActivity.class.getName(), publish.getComponent().getClassName());
    }
}
