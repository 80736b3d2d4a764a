/*
 * Covers the typed inbox (CommitMessageListActivity) and the message hub (XiaoxiActivity) against
 * a backend set up fresh in startBackend, where the owner publishes a share and a second user
 * comments on it. The ids of both are kept for later likes. Inbox tests open the screen with a
 * type extra and an unread count, wait in listed until the adapter is filled, then click rows or
 * the inline reply and read the screen as text through AppTestSupport.dump. The logout test reads
 * the hub as the owner, logs out, signs in as the second user and checks that the comments entry
 * has gone, both on first display and after a pull-down.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** The typed inbox: comments received, opening what they are about and replying inline; the message hub after a change of user. */
@RunWith(com.syrorix.xilin.XilinTestRunner.class)
public class MessagesTest {

    BackendServer backend;
    String token;
    /**
     * Id of the owner's share as the server returned it, kept as a string for building URLs and
     * JSON bodies.
     */
    String shareId;
    /**
     * Id of the second user's comment on that share, which the logout test likes as the owner.
     */
    String neighbourReplyId;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        token = AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        // the owner shares something and 李四 comments on it
        shareId = new JSONObject(AppTestSupport.api(backend, token, "/xilin/sharedMessage/publish/?flag=false",
                "{\"type\":1,\"content\":\"谁家的猫\"}")).getString("id");
        // Only a token is needed for the second user's comment; the app stays signed in as the
        // owner.
        String neighbour = AppTestSupport.loginToken(backend, "13800000002", "committee123");
        neighbourReplyId = new JSONObject(AppTestSupport.api(backend, neighbour, "/xilin/sharedMessage/reply/publish/",
                "{\"sharedMessageId\":" + shareId + ",\"content\":\"是我家的\"}")).getString("id");
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /** Waits until the inbox lists this many messages (besides its header and footer) and lays them all out. */
    private RecyclerView listed(Activity inbox, int messages) {
        RecyclerView list = inbox.findViewById(R.id.recommand_list);
        assertTrue(messages + " listed", AppTestSupport.waitUntil(
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() > messages + 1, 10000));
        // Raw ints carry no MeasureSpec mode bits and so act as UNSPECIFIED specs; the layout with
        // the same 100000 height then lets the list bind every row.
        list.measure(1080, 100000);
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    private View commentRow(Activity inbox) {
        RecyclerView list = listed(inbox, 1);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // The dump check looks at the whole screen, not this row, so the row returned is the
            // first laid-out one that has a reply_now button.
            if (holder != null && AppTestSupport.dump(inbox).contains("是我家的") && holder.itemView.findViewById(R.id.reply_now) != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    @Test
    public void aCommentIsListedAndOpensTheShare() {
        Activity inbox = AppTestSupport.build(new Intent(AppTestSupport.app(), CommitMessageListActivity.class)
                .putExtra("unreadCount", 1).putExtra("title", "回复和评论").putExtra("type", 2));
        View row = commentRow(inbox);
        assertNotNull(row);
        // Clicking the comment row opens the detail of the share it belongs to, carrying the
        // share's id as an int.
        row.performClick();
        Intent detail = AppTestSupport.nextStarted(2000);
        assertNotNull(detail);
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Integer.parseInt(shareId), detail.getIntExtra("id", 0));
    }

    @Test
    public void aLikeTellsWhetherTheShareOrTheReplyWasLiked() throws Exception {
        String neighbour = AppTestSupport.loginToken(backend, "13800000002", "committee123");
        // The second user likes both the share and a reply the owner adds next, so the likes inbox
        // gets two messages, one for each kind of content.
        AppTestSupport.apiOk(backend, neighbour, "/xilin/sharedMessage/" + shareId + "/evaluate/", "{}");
        String reply = new JSONObject(AppTestSupport.api(backend, token, "/xilin/sharedMessage/reply/publish/",
                "{\"sharedMessageId\":" + shareId + ",\"content\":\"那它叫什么名字\"}")).getString("id");
        AppTestSupport.apiOk(backend, neighbour, "/xilin/sharedMessage/" + reply + "/reply/evaluate/", "{}");
        Activity inbox = AppTestSupport.build(new Intent(AppTestSupport.app(), CommitMessageListActivity.class)
                .putExtra("unreadCount", 2).putExtra("title", "收到的赞").putExtra("type", 1));
        listed(inbox, 2);
        String shown = AppTestSupport.dump(inbox);
        // The two lines differ only in the word for what was liked, so each kind of like is
        // checked separately against the screen text.
        assertTrue(shown, shown.contains("赞了你发布的内容对我很有帮助！"));
        assertTrue(shown, shown.contains("赞了你回复的内容对我很有帮助！"));
    }

    @Test
    public void aCommentIsAnsweredInline() throws Exception {
        Activity inbox = AppTestSupport.build(new Intent(AppTestSupport.app(), CommitMessageListActivity.class)
                .putExtra("unreadCount", 1).putExtra("title", "回复和评论").putExtra("type", 2));
        // The row's reply button opens the inbox's own comment input; sending posts an answer to
        // the share.
        commentRow(inbox).findViewById(R.id.reply_now).performClick();
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.commit_container).getVisibility());
        ((EditText) inbox.findViewById(R.id.content_to_commit)).setText("谢谢，猫很可爱");
        inbox.findViewById(R.id.commit_now).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> "回复成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The answer is checked on the share's detail from the server, not just by the toast.
        String detail = AppTestSupport.api(backend, token, "/xilin/sharedMessage/" + shareId + "/detail/", "{}");
        assertTrue(detail, detail.contains("谢谢，猫很可爱"));
    }

    @Test
    public void theNextUserAfterALogoutSeesOnlyHisOwnMessages() throws Exception {
        // The owner now has a comment and a like waiting, and the second user only a like. The
        // comments entry showing for the owner but not for the second user is therefore the proof
        // that the hub reloaded for the new user.
        String neighbour = AppTestSupport.loginToken(backend, "13800000002", "committee123");
        AppTestSupport.apiOk(backend, neighbour, "/xilin/sharedMessage/" + shareId + "/evaluate/", "{}");
        AppTestSupport.apiOk(backend, token, "/xilin/sharedMessage/" + neighbourReplyId + "/reply/evaluate/", "{}");
        assertTrue(pulledDown(hub(), "收到的赞").contains("回复和评论"));
        // Logs out through the settings screen's logout button before the second user signs in.
        SignedIn.click(AppTestSupport.build(new Intent(AppTestSupport.app(), XilinSettingsActivity.class)).findViewById(R.id.btn_logout));
        AppTestSupport.signIn(backend, "13800000002", "committee123");
        Activity hub = hub();
        // The first check covers what the hub shows as soon as it is built; the pull-down below
        // covers a fresh load.
        assertTrue(shown(hub), !shown(hub).contains("回复和评论"));
        String shown = pulledDown(hub, "收到的赞");
        assertTrue(shown, !shown.contains("回复和评论"));
    }

    private Activity hub() {
        return AppTestSupport.build(new Intent(AppTestSupport.app(), XiaoxiActivity.class));
    }

    /** Lays out the whole list of the message hub and reads what it shows. */
    private String shown(Activity hub) {
        View list = hub.findViewById(R.id.xiaoxi_list);
        // Same raw measure as in listed, so every row of the hub list is bound before the dump.
        list.measure(1080, 100000);
        list.layout(0, 0, 1080, 100000);
        return AppTestSupport.dump(hub);
    }

    /** Pulls the message hub down and waits until it shows this text. */
    private String pulledDown(Activity hub, String text) {
        ((com.jcodecraeer.xrecyclerview.XRecyclerView) hub.findViewById(R.id.xiaoxi_list)).refresh();
        // The message argument is evaluated before the wait begins, so a failure reports the
        // screen as it looked before the pull-down took effect.
        assertTrue(shown(hub), AppTestSupport.waitUntil(() -> shown(hub).contains(text), 10000));
        return shown(hub);
    }
}
