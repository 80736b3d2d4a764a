/*
 * Drives the shared-post detail screen and its likers list under Robolectric, against a local
 * backend that is started and signed into as the seeded owner before every test and stopped after
 * it. Each test opens a screen through open or AppTestSupport.build. It acts on views with tap, or
 * calls the screen's menu callback directly, and polls for the asynchronous outcome with
 * AppTestSupport.waitUntil. It then checks both the screen and the backend's own data, read back
 * through post. The static helpers tap, toastSays, layOut, findText and textView are also imported
 * by other test classes in this package.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.utils.UserProfileSpan;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** A neighbour's shared post (MessageDetailActivity) and its likers (MessageZanListActivity). */
@RunWith(XilinTestRunner.class)
public class MessageDetailTest {

    BackendServer backend;
    /**
     * Owner's token, kept only for the direct API reads and writes that check or prepare server
     * state.
     */
    String token;

    @Before
    public void signIn() throws Exception {
        backend = AppTestSupport.startBackend();
        // As theAuthorsPageAndTheReportFormOpen shows by calling it again, AppTestSupport.signIn
        // also decides which user the app itself is signed in as.
        token = AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /** Seed post 1 is the owner's own. */
    private MessageDetailActivity open(int id) {
        Intent intent = new Intent(AppTestSupport.app(), MessageDetailActivity.class).putExtra("id", id).putExtra("title", "分享");
        MessageDetailActivity screen = (MessageDetailActivity) AppTestSupport.build(intent);
        // The post arrives asynchronously, so open returns only once messageDetail is set; callers
        // such as showsThePost read it straight away.
        assertTrue("the post shows", AppTestSupport.waitUntil(() -> screen.messageDetail != null, 10000));
        return screen;
    }

    /** A tap, then an idle: ButterKnife's listeners ignore a second click until the main looper runs. */
    static void tap(View view) {
        view.performClick();
        // Idling runs whatever the click queued on the main looper, so UI updates posted by the
        // handler are applied before the caller's next assertion.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static boolean toastSays(String text) {
        // Polls for up to three seconds because a toast can be raised from a network callback well
        // after the click returns.
        return AppTestSupport.waitUntil(() -> ShadowToast.showedToast(text), 3000);
    }

    private JSONObject post(int id) throws Exception {
        // Returns the sharedMessage object of the detail reply, giving tests the server's view of
        // likes and replies rather than the screen's.
        return new JSONObject(AppTestSupport.api(backend, token, "/xilin/sharedMessage/" + id + "/detail/", null)).getJSONObject("sharedMessage");
    }

    @Test
    public void showsThePost() {
        MessageDetailActivity screen = open(1);
        assertEquals("楼下的桂花开了，很香！", ((TextView) screen.findViewById(R.id.content)).getText().toString());
        // The name view shows the author's address together with the name; removing the address
        // text leaves just the name to compare.
        assertEquals("张三", screen.userName.getText().toString().replace(screen.messageDetail.getSharedMessage().getUser().getAddress(), ""));
    }

    @Test
    public void theAuthorsPageAndTheReportFormOpen() throws Exception {
        // Signing in as a second user makes the viewer someone other than post 1's author, whose
        // page must then open with id 1.
        AppTestSupport.signIn(backend, "13800000002", "committee123");
        MessageDetailActivity screen = open(1);
        tap(screen.findViewById(R.id.userimg));
        Intent author = AppTestSupport.nextStarted(2000);
        assertEquals(OtherPersonIndexActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(1, author.getIntExtra("id", 0));
        // the title's menu item 举报 (a DroppyMenuPopup) calls back here
        screen.call(null, R.id.jubao);
        Intent report = AppTestSupport.nextStarted(2000);
        assertEquals(XilinWebviewActivity.class.getName(), report.getComponent().getClassName());
        // The URL doubles as the failure message; contains lets any host prefix or trailing
        // parameters pass as long as this query is present.
        assertTrue(report.getStringExtra("url"), report.getStringExtra("url").contains("/xilin/complainPage?complainedUserId=0&moduleId=1&moduleType=1&communityId=1"));
    }

    @Test
    public void commentingPublishesAndAnEmptyCommentIsRefused() throws Exception {
        MessageDetailActivity screen = open(1);
        tap(screen.findViewById(R.id.write_commit));
        // The write-comment button only reveals the input container; nothing is sent until
        // commit_now.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.commit_container).getVisibility());
        tap(screen.findViewById(R.id.commit_now));
        // An empty send is refused with a toast and nothing is posted, which the single item
        // expected later confirms.
        assertTrue(toastSays("评论内容不能为空！"));

        ((EditText) screen.findViewById(R.id.content_to_commit)).setText("确实很香");
        tap(screen.findViewById(R.id.commit_now));
        assertTrue("the comment appears", AppTestSupport.waitUntil(() -> screen.commentItems.size() == 1, 10000));
        // The count label wraps the number in parentheses, so one comment reads (1).
        assertEquals("(1)", screen.commitCount.getText().toString());
        assertEquals("确实很香", post(1).getJSONArray("replies").getJSONObject(0).getString("content"));
    }

    @Test
    public void replyingToACommentPublishesAReply() throws Exception {
        // The comment is posted by a second user through the API before the screen opens, so it
        // arrives with the post's first load.
        AppTestSupport.api(backend, AppTestSupport.loginToken(backend, "13800000002", "committee123"), "/xilin/sharedMessage/reply/publish/",
                "{\"sharedMessageId\":1,\"content\":\"在哪栋？\"}");
        MessageDetailActivity screen = open(1);
        RecyclerView list = screen.detailContent;
        // Each poll lays the list out again because rows beyond the screen's height stay unbound;
        // findText on the RecyclerView yields the whole row, which is what the tap below targets.
        assertTrue("the comment is listed", AppTestSupport.waitUntil(() -> findText(layOut(list), "在哪栋？") != null, 5000));
        tap(findText(list, "在哪栋？"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.commit_container).getVisibility());
        ((EditText) screen.findViewById(R.id.content_to_commit)).setText("1栋楼下");
        tap(screen.findViewById(R.id.commit_now));
        // commentItems holds the comment and its reply as separate items, so two means the reply
        // was added.
        assertTrue("the reply appears", AppTestSupport.waitUntil(() -> screen.commentItems.size() == 2, 10000));
        // Replies to a comment nest under it in the server JSON; toUser id 2 shows the reply was
        // aimed at the commenter.
        JSONObject reply = post(1).getJSONArray("replies").getJSONObject(0).getJSONArray("replies").getJSONObject(0);
        assertEquals("1栋楼下", reply.getString("content"));
        assertEquals(2, reply.getJSONObject("toUser").getInt("id"));
        // the name answered in the reply's line opens that neighbour's page
        assertTrue(AppTestSupport.waitUntil(() -> textView(layOut(list), "回复李四") != null, 5000));
        // textView, unlike findText, returns the TextView itself, whose spanned text is needed
        // here.
        TextView line = (TextView) textView(list, "回复李四");
        UserProfileSpan[] names = ((android.text.Spanned) line.getText()).getSpans(0, line.getText().length(), UserProfileSpan.class);
        // The line carries at least two UserProfileSpans; the second is expected to be the user
        // answered, so clicking it opens the page of user 2.
        names[1].onClick(line);
        Intent page = AppTestSupport.nextStarted(2000);
        assertEquals(OtherPersonIndexActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("id", 0));
    }

    @Test
    public void likingAComment() throws Exception {
        AppTestSupport.api(backend, AppTestSupport.loginToken(backend, "13800000002", "committee123"), "/xilin/sharedMessage/reply/publish/",
                "{\"sharedMessageId\":1,\"content\":\"在哪栋？\"}");
        MessageDetailActivity screen = open(1);
        assertTrue(AppTestSupport.waitUntil(() -> findText(layOut(screen.detailContent), "在哪栋？") != null, 5000));
        // The like counter is looked up inside the comment's own row, not the whole screen, which
        // also has a like counter for the post.
        TextView like = findText(screen.detailContent, "在哪栋？").findViewById(R.id.reply_reliable);
        assertEquals("0", like.getText().toString());
        tap(like);
        assertTrue(AppTestSupport.waitUntil(() -> {
            // The row is found again on each poll, since rebinding after the like can put the
            // comment in a different row view.
            TextView shown = findText(layOut(screen.detailContent), "在哪栋？").findViewById(R.id.reply_reliable);
            return "1".equals(shown.getText().toString());
        }, 10000));
        JSONObject reply = post(1).getJSONArray("replies").getJSONObject(0);
        assertTrue(reply.getBoolean("evaluated"));
        assertEquals(1, reply.getInt("reliability"));
    }

    /** Lays a list out tall enough for all its rows (the screen's own height leaves most of them unbound). */
    static View layOut(View list) {
        // EXACTLY specs of 1080 by 8000 plus a matching layout make the RecyclerView bind rows for
        // that whole height; content taller than 8000 pixels would still leave its tail unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** The list row holding a text view that shows this text (or the text view itself outside lists), or null. */
    static View findText(View root, String text) {
        return find(root, text, true);
    }

    /** The text view showing this text, or null. */
    static View textView(View root, String text) {
        return find(root, text, false);
    }

    /**
     * Depth-first search in child order for the first TextView whose text contains the string, so
     * a longer line that includes it also matches. With row set, a match inside a RecyclerView is
     * replaced by that RecyclerView's direct child on the path. With nested RecyclerViews the
     * outermost replacement wins, because each enclosing RecyclerView swaps in its own child as
     * the result returns. For example, comment text in the third row of detailContent yields that
     * row for findText and the TextView itself for textView.
     */
    private static View find(View root, String text, boolean row) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, row);
                if (found != null) {
                    return row && group instanceof RecyclerView ? group.getChildAt(i) : found;
                }
            }
        }
        return null;
    }

    @Test
    public void likingAndUnliking() throws Exception {
        MessageDetailActivity screen = open(1);
        TextView count = screen.findViewById(R.id.relieble_num);
        assertEquals("0", count.getText().toString());
        // The same container toggles: the first tap likes (0 to 1, evaluated true) and the second
        // unlikes (back to 0, evaluated false), each confirmed on the server.
        tap(screen.findViewById(R.id.zan_container));
        assertTrue(AppTestSupport.waitUntil(() -> "1".equals(count.getText().toString()), 10000));
        assertTrue(post(1).getBoolean("evaluated"));
        tap(screen.findViewById(R.id.zan_container));
        assertTrue(AppTestSupport.waitUntil(() -> "0".equals(count.getText().toString()), 10000));
        assertFalse(post(1).getBoolean("evaluated"));
    }

    @Test
    public void theAuthorDeletesThePost() throws Exception {
        // Post 1 belongs to the signed-in owner, so the delete item applies.
        MessageDetailActivity screen = open(1);
        // the title's menu item 删除 (a DroppyMenuPopup) calls back here
        screen.call(null, R.id.shanchu);
        // Deleting asks for confirmation in a MaterialDialog, and only its positive button goes on
        // to delete and close the screen.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue("the screen closes", AppTestSupport.waitUntil(screen::isFinishing, 10000));
        assertTrue(toastSays("删除成功！"));
        // Once deleted, the detail request returns a reply whose ret is 121014 rather than the
        // post; the test matches only that code.
        assertTrue(AppTestSupport.api(backend, token, "/xilin/sharedMessage/1/detail/", null).contains("\"ret\":\"121014\""));
    }

    @Test
    public void likersAreListed() throws Exception {
        // The owner likes post 1 through the API first, so the owner's own name is what the likers
        // list must show.
        AppTestSupport.api(backend, token, "/xilin/sharedMessage/1/evaluate/", "{}");
        Intent intent = new Intent(AppTestSupport.app(), MessageZanListActivity.class)
                .putExtra("id", 1).putExtra("type", 1).putExtra("title", "赞");
        MessageZanListActivity screen = (MessageZanListActivity) AppTestSupport.build(intent);
        // The decor view is searched, so the whole window's views are covered; findText returns
        // the list row when the name sits inside a RecyclerView, and tapping it opens the page of
        // user 1.
        assertTrue(AppTestSupport.waitUntil(() -> findText(screen.getWindow().getDecorView(), "张三") != null, 10000));
        tap(findText(screen.getWindow().getDecorView(), "张三"));
        Intent profile = AppTestSupport.nextStarted(2000);
        assertNotNull(profile);
        assertEquals(OtherPersonIndexActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(1, profile.getIntExtra("id", 0));
    }
}
