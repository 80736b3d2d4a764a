/*
 * Drives the meeting-minutes screens against a local backend. Setup starts the backend and has the
 * committee account publish one minutes record through the API, using a token from loginToken. It
 * then signs the app in as the owner, so each test starts with minutes record 1 on the server. The
 * tests build the list or detail activity, wait for rendered text, tap or type, and check both the
 * next started intent and the rows the backend stored.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import replacement.backend.BackendServer;

/** Meeting minutes (会议记录): the list, the minutes and the replies under them. */
@RunWith(XilinTestRunner.class)
@Config(qualifiers = "h4000dp")
public class YeweihuiHuiyijiluTest {

    BackendServer backend;
    String committee;

    @Before
    public void start() throws Exception {
        backend = AppTestSupport.startBackend();
        committee = AppTestSupport.loginToken(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        // The participants go up as one comma-separated string, 张三,李四, and the detail test expects
        // them shown as 张三、李四 instead.
        AppTestSupport.api(backend, committee, "/xilin/minutes/publish/", "{\"title\":\"第一次业委会会议\",\"content\":\"讨论停车位划线\","
                + "\"address\":\"2栋一楼会议室\",\"users\":\"张三,李四\",\"conferenceType\":1,\"realTime\":\"2026-03-01\",\"conclusion\":\"同意划线\"}");
        // The record is published with the committee's token, but the screens run as the owner,
        // whose replies later render under the name 张三.
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stop() {
        AppTestSupport.stop(backend);
    }

    @Test
    public void theListOpensMinutesWithPlaceAndParticipants() {
        Activity list = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiHuiyijiluListActivity.class));
        // The row is matched by its whole rendered text: the title, then the meeting type label,
        // each followed by #.
        View row = SignedIn.waitForText(list, "第一次业委会会议#业委会会议#", 10000);
        assertNotNull(AppTestSupport.dump(list), row);
        SignedIn.tap(row);
        // The detail is built from the very intent the tap started, so it carries whatever id the
        // list put into it.
        Intent opened = AppTestSupport.nextStarted(2000);
        assertEquals(YeweihuiHuiyijiluDetailActivity.class.getName(), opened.getComponent().getClassName());
        Activity detail = AppTestSupport.build(opened);
        assertNotNull(AppTestSupport.dump(detail), SignedIn.waitForText(detail, "讨论停车位划线", 10000));
        // Only 100 ms here, because the content above has already arrived and the rest of the
        // record comes with it.
        assertNotNull(AppTestSupport.dump(detail), SignedIn.waitForText(detail, "2栋一楼会议室", 100));
        assertNotNull(AppTestSupport.dump(detail), SignedIn.waitForText(detail, "张三、李四", 100));
    }

    @Test
    public void aReplyToAReplyStaysUnderItsComment() throws Exception {
        // This is a top-level comment on minutes 1 and gets reply id 1; the next call answers it
        // with replyId 1 and toUserId 2, and both are posted as the committee, shown as 李四回复李四.
        AppTestSupport.api(backend, committee, "/xilin/minutes/reply/publish/", "{\"messageId\":1,\"content\":\"请大家发表意见\"}");
        AppTestSupport.api(backend, committee, "/xilin/minutes/reply/publish/", "{\"messageId\":1,\"content\":\"补充一点\",\"replyId\":1,\"toUserId\":2}");
        Activity detail = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiHuiyijiluDetailActivity.class).putExtra("id", 1));
        View reply = SignedIn.waitForText(detail, "李四回复李四 : 补充一点", 10000);
        assertNotNull(AppTestSupport.dump(detail), reply);
        // Tapping a reply makes the next commit an answer to it rather than a new top-level
        // comment.
        SignedIn.tap(reply);
        ((EditText) detail.findViewById(R.id.content_to_commit)).setText("同意");
        SignedIn.click(detail.findViewById(R.id.commit_now));
        assertNotNull(AppTestSupport.dump(detail), SignedIn.waitForText(detail, "张三回复李四 : 同意", 10000));
        // Index 0 is the reply the owner just sent, the newest row. Reply 2 was the one tapped,
        // yet the stored replyId must be 1: an answer to an answer is filed under its top-level
        // comment.
        Map<String, Object> sent = SignedIn.rows(backend, "replies").get(0);
        assertEquals("同意", sent.get("content"));
        assertEquals("the reply goes under the comment", 1L, ((Number) sent.get("replyId")).longValue());
    }

    @Test
    public void anAnswerToAReplyPostedHereGoesUnderIt() throws Exception {
        Activity detail = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiHuiyijiluDetailActivity.class).putExtra("id", 1));
        assertNotNull(AppTestSupport.dump(detail), SignedIn.waitForText(detail, "讨论停车位划线", 10000));
        // write_commit starts a new top-level reply, so the first commit here carries no replyId.
        SignedIn.click(detail.findViewById(R.id.write_commit));
        ((EditText) detail.findViewById(R.id.content_to_commit)).setText("何时施工");
        SignedIn.click(detail.findViewById(R.id.commit_now));
        View reply = SignedIn.waitForText(detail, "何时施工", 10000);
        assertNotNull(AppTestSupport.dump(detail), reply);
        SignedIn.tap(reply);
        ((EditText) detail.findViewById(R.id.content_to_commit)).setText("下周");
        SignedIn.click(detail.findViewById(R.id.commit_now));
        assertNotNull(AppTestSupport.dump(detail), SignedIn.waitForText(detail, "张三回复张三 : 下周", 10000));
        // Index 1 is the owner's first reply and index 0 the answer posted after it, so the
        // answer's replyId must equal the first reply's id.
        assertEquals("the answer goes under the reply", ((Number) SignedIn.rows(backend, "replies").get(1).get("id")).longValue(),
                ((Number) SignedIn.rows(backend, "replies").get(0).get("replyId")).longValue());
    }
}
