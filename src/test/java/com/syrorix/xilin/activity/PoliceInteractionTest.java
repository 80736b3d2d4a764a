/*
 * Covers the police–resident consultation screens with a backend that is started and signed into
 * as the owner before every test. Tests open the list or the detail screen from an Intent and wait
 * for either seeded consultation 1 or one published through the API to load. They then comment,
 * reply or inspect the photo grid. For comments and replies, the p2p message detail API must show
 * that the server holds the new text.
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

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** Police–resident interaction: my consultations (MyPoliceQuestionListActivity) and one in detail. */
@RunWith(XilinTestRunner.class)
public class PoliceInteractionTest {

    /**
     * Text of seeded consultation 1; it is used both to find its row and to confirm that the
     * detail has loaded.
     */
    static final String QUESTION = "小区门口晚上路灯不亮，存在安全隐患。";

    BackendServer backend;
    /**
     * Owner token used by the direct p2p API calls.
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

    @Test
    public void myConsultationsListMineAndOpenOne() {
        MyPoliceQuestionListActivity screen = (MyPoliceQuestionListActivity) AppTestSupport.build(
                new Intent(AppTestSupport.app(), MyPoliceQuestionListActivity.class).putExtra("type", 1));
        assertTrue("my consultation is listed", AppTestSupport.waitUntil(
                () -> findText(layOut(screen.findViewById(R.id.recommand_list)), QUESTION) != null, 10000));
        tap(findText(screen.findViewById(R.id.recommand_list), QUESTION));
        Intent detail = AppTestSupport.nextStarted(2000);
        assertNotNull(detail);
        assertEquals(PoliceAndPeopleInteractionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row opens the detail screen with the consultation id as the int extra "id".
        assertEquals(1, detail.getIntExtra("id", 0));
    }

    @Test
    public void theDetailShowsTheQuestionAndTakesAComment() throws Exception {
        PoliceAndPeopleInteractionDetailActivity screen = (PoliceAndPeopleInteractionDetailActivity) AppTestSupport.build(
                new Intent(AppTestSupport.app(), PoliceAndPeopleInteractionDetailActivity.class).putExtra("id", 1).putExtra("isquestion", true));
        assertTrue("the question shows", AppTestSupport.waitUntil(() -> QUESTION.equals(screen.content.getText().toString()), 10000));
        tap(screen.findViewById(R.id.write_commit));
        ((EditText) screen.findViewById(R.id.content_to_commit)).setText("已通知物业维修");
        tap(screen.findViewById(R.id.commit_now));
        assertTrue("the comment appears",
                AppTestSupport.waitUntil(() -> findText(layOut(screen.detailContent), "已通知物业维修") != null, 10000));
        JSONObject data = new JSONObject(api(backend, token, "/xilin/p2p/message/1/detail/", null)).getJSONObject("data");
        // The whole data object is searched as text, since the comment only needs to be stored
        // somewhere in it.
        assertTrue(data.toString(), data.toString().contains("已通知物业维修"));
    }

    @Test
    public void theDetailShowsTheQuestionsPhotos() throws Exception {
        // Both photos use the same served file; the query suffixes only keep the four URLs apart.
        String img = backend.baseUrl() + "/files/avatar.png";
        // Publishes a new consultation with two images, each with a big and a small path, and
        // takes its id from the response.
        int id = AppTestSupport.apiOk(backend, token, "/xilin/p2p/message/publish/", "{\"content\":\"楼道灯坏了\",\"imgs\":["
                + "{\"bigPath\":\"" + img + "?1\",\"smallPath\":\"" + img + "?s1\"},{\"bigPath\":\"" + img + "?2\",\"smallPath\":\"" + img + "?s2\"}]}")
                .getInt("id");
        PoliceAndPeopleInteractionDetailActivity screen = (PoliceAndPeopleInteractionDetailActivity) AppTestSupport.build(
                new Intent(AppTestSupport.app(), PoliceAndPeopleInteractionDetailActivity.class).putExtra("id", id).putExtra("isquestion", true));
        assertTrue("the question shows", AppTestSupport.waitUntil(() -> "楼道灯坏了".equals(screen.content.getText().toString()), 10000));
        assertEquals("the photos show in one row", 1, screen.imageGrid.getChildCount());
        // Both photos fit in one row, so the grid has one child row holding two views.
        assertEquals(2, ((android.view.ViewGroup) screen.imageGrid.getChildAt(0)).getChildCount());
    }

    @Test
    public void replyingToAComment() throws Exception {
        // Another account comments on consultation 1 first, so the owner has a comment to reply
        // to.
        api(backend, AppTestSupport.loginToken(backend, "13800000002", "committee123"), "/xilin/p2p/message/reply/publish/",
                "{\"messageId\":1,\"content\":\"我也看到了\"}");
        PoliceAndPeopleInteractionDetailActivity screen = (PoliceAndPeopleInteractionDetailActivity) AppTestSupport.build(
                new Intent(AppTestSupport.app(), PoliceAndPeopleInteractionDetailActivity.class).putExtra("id", 1));
        assertTrue(AppTestSupport.waitUntil(() -> findText(layOut(screen.detailContent), "我也看到了") != null, 10000));
        // Tapping the comment's text makes the next send a reply to it.
        tap(findText(screen.detailContent, "我也看到了"));
        ((EditText) screen.findViewById(R.id.content_to_commit)).setText("谢谢反映");
        tap(screen.findViewById(R.id.commit_now));
        assertTrue("the reply appears", AppTestSupport.waitUntil(() -> findText(layOut(screen.detailContent), "谢谢反映") != null, 10000));
        String data = api(backend, token, "/xilin/p2p/message/1/detail/", null);
        assertTrue(data, data.contains("谢谢反映"));
    }
}
