/*
 * Checks the knowledge list and article screens against a backend that is started and signed into
 * as the owner before each test. Each test opens a screen, waits for seeded article 1 to load,
 * acts through its views, and confirms the outcome in the UI. Where state changes, it also checks
 * the backend through article(). open() is the shared way into the detail screen. The list test
 * instead follows the Intent that the list itself starts.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.MessageDetailTest.findText;
import static com.syrorix.xilin.AppTestSupport.api;
import static com.syrorix.xilin.activity.MessageDetailTest.layOut;
import static com.syrorix.xilin.activity.MessageDetailTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** Knowledge and news: the tabbed list (NewsAndKnowledgeActivity) and an article (NewsAndKnowledgeDetailActivity). */
@RunWith(XilinTestRunner.class)
public class NewsAndKnowledgeTest {

    BackendServer backend;
    /**
     * Owner token used by article() and the direct API calls.
     */
    String token;

    @Before
    public void signIn() throws Exception {
        backend = AppTestSupport.startBackend();
        token = AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /**
     * Opens article 1 and returns only after its title has loaded, so callers can read the other
     * views at once.
     */
    private NewsAndKnowledgeDetailActivity open() {
        Intent intent = new Intent(AppTestSupport.app(), NewsAndKnowledgeDetailActivity.class).putExtra("id", 1);
        NewsAndKnowledgeDetailActivity screen = (NewsAndKnowledgeDetailActivity) AppTestSupport.build(intent);
        assertTrue("the article shows", AppTestSupport.waitUntil(() -> "冬季用电安全小知识".equals(screen.newsTitleView.getText().toString()), 10000));
        return screen;
    }

    private JSONObject article() throws Exception {
        // Reads article 1's server state (evaluated, reliability, replies) from the knowledge
        // detail API.
        return new JSONObject(api(backend, token, "/xilin/knowledge/1/detail/", null)).getJSONObject("knowledge");
    }

    @Test
    public void theFirstTabListsTheArticleAndOpensIt() {
        NewsAndKnowledgeActivity screen = (NewsAndKnowledgeActivity) AppTestSupport.build(new Intent(AppTestSupport.app(), NewsAndKnowledgeActivity.class));
        // linli_fuwu_list holds the first tab's rows; the article must be laid out there before
        // its text can be found and tapped.
        assertTrue("the article is listed", AppTestSupport.waitUntil(
                () -> findText(layOut(screen.findViewById(R.id.linli_fuwu_list)), "冬季用电安全小知识") != null, 10000));
        tap(findText(screen.findViewById(R.id.linli_fuwu_list), "冬季用电安全小知识"));
        Intent detail = AppTestSupport.nextStarted(2000);
        assertNotNull(detail);
        assertEquals(NewsAndKnowledgeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The list passes the article id as the int extra "id", which must be 1 for the seeded
        // article.
        assertEquals(1, detail.getIntExtra("id", 0));
    }

    @Test
    public void theArticleShowsItsAuthor() {
        NewsAndKnowledgeDetailActivity screen = open();
        // The author line is expected to show 王五 for the seeded article.
        assertEquals("王五", screen.userNameView.getText().toString());
    }

    @Test
    public void likingCountsOneAndUnlikingTakesItBack() throws Exception {
        NewsAndKnowledgeDetailActivity screen = open();
        TextView count = screen.findViewById(R.id.relieble_num);
        // The seeded article starts with no likes.
        assertEquals("0", count.getText().toString());
        tap(screen.findViewById(R.id.zan_container));
        // Waits for any change away from "0" and then requires exactly "1", so a count that jumps
        // past one still fails.
        assertTrue(AppTestSupport.waitUntil(() -> !"0".equals(count.getText().toString()), 10000));
        assertEquals("1", count.getText().toString());
        assertTrue(article().getBoolean("evaluated"));
        // browseNumView also reflects the like: after the first tap its text begins with "赞1 ".
        assertTrue(screen.browseNumView.getText().toString().startsWith("赞1 "));
        tap(screen.findViewById(R.id.zan_container));
        assertTrue(AppTestSupport.waitUntil(() -> !"1".equals(count.getText().toString()), 10000));
        assertEquals("0", count.getText().toString());
        // reliability is the server's like count; it must be back to 0 after the second tap.
        assertEquals(0, article().getInt("reliability"));
    }

    @Test
    public void commentingPublishes() throws Exception {
        NewsAndKnowledgeDetailActivity screen = open();
        // write_commit opens the input that commit_now sends.
        tap(screen.findViewById(R.id.write_commit));
        ((EditText) screen.findViewById(R.id.content_to_commit)).setText("很实用");
        tap(screen.findViewById(R.id.commit_now));
        assertTrue("the comment appears",
                AppTestSupport.waitUntil(() -> findText(layOut(screen.detailContent), "很实用") != null, 10000));
        // The new comment must be the first top-level reply on the server.
        assertEquals("很实用", article().getJSONArray("replies").getJSONObject(0).getString("content"));
    }

    @Test
    public void replyingToAComment() throws Exception {
        // Another account comments through the API first; the knowledge reply endpoint takes the
        // article id under the key messageId.
        api(backend, AppTestSupport.loginToken(backend, "13800000002", "committee123"), "/xilin/knowledge/reply/publish/",
                "{\"messageId\":1,\"content\":\"学到了\"}");
        NewsAndKnowledgeDetailActivity screen = open();
        assertTrue(AppTestSupport.waitUntil(() -> findText(layOut(screen.detailContent), "学到了") != null, 10000));
        // Tapping the comment text turns the next send into a reply to that comment's author.
        tap(findText(screen.detailContent, "学到了"));
        ((EditText) screen.findViewById(R.id.content_to_commit)).setText("同感");
        tap(screen.findViewById(R.id.commit_now));
        assertTrue("the reply appears", AppTestSupport.waitUntil(() -> findText(layOut(screen.detailContent), "同感") != null, 10000));
        // The reply is nested in the first comment's own replies and addressed to user id 2.
        JSONObject reply = article().getJSONArray("replies").getJSONObject(0).getJSONArray("replies").getJSONObject(0);
        assertEquals("同感", reply.getString("content"));
        assertEquals(2, reply.getJSONObject("toUser").getInt("id"));
    }
}
