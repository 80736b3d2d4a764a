/*
 * Tests for the seek-help screens, all working on seeded request 1, titled 求借电钻 and owned by the
 * owner account. Each test signs in as the neighbour whose view it needs: the committee user
 * (13800000002) comments and responds, the property user (13800000003) reports and replies, and
 * the owner deletes. detail() builds a fresh detail screen and waits for the title. Calling it
 * again after an action reloads the request from the server, which proves that the action was
 * saved and not just shown.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.syrorix.xilin.activity.ViewDriver.assertToast;
import static com.syrorix.xilin.activity.ViewDriver.click;
import static com.syrorix.xilin.activity.ViewDriver.tapText;
import static com.syrorix.xilin.activity.ViewDriver.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import replacement.backend.BackendServer;

/** Seek help: QiuzhuActivity's list, QiuzhuDetailActivity and QiuzhuResponseActivity on the seeded request 1 of the owner. */
@RunWith(XilinTestRunner.class)
public class QiuzhuTest {

    /**
     * Title of seeded request 1; detail() waits for it and the list test taps it.
     */
    private static final String TITLE = "求借电钻";

    /**
     * Backend started before and stopped after each test; each test signs in itself, since the
     * user differs.
     */
    BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }


    /**
     * Builds the detail screen for request 1 and returns it only once its title has loaded.
     */
    private QiuzhuDetailActivity detail() {
        QiuzhuDetailActivity detail = (QiuzhuDetailActivity) AppTestSupport.build(new Intent(AppTestSupport.app(), QiuzhuDetailActivity.class).putExtra("id", 1));
        // The failure message includes the latest toast, which usually shows why the load failed.
        assertTrue("the request loads, latest toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                ViewDriver.waitFor(() -> TITLE.contentEquals(detail.contentTitle.getText())));
        return detail;
    }

    @Test
    public void theListOpensARequest() throws Exception {
        AppTestSupport.loggedInAs(backend, "13800000002", "committee123");
        Activity list = AppTestSupport.build(new Intent(AppTestSupport.app(), QiuzhuActivity.class));
        // Tapping the title in the list opens the detail screen for id 1.
        tapText(list, TITLE);
        Intent next = AppTestSupport.nextStarted(5000);
        assertEquals(QiuzhuDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
    }

    @Test
    public void aNeighbourCommentsOnARequest() throws Exception {
        AppTestSupport.loggedInAs(backend, "13800000002", "committee123");
        QiuzhuDetailActivity detail = detail();
        // Before any action the request shows as free, with zero comments.
        assertEquals("免费", detail.awardText.getText().toString());
        assertEquals("(0)", detail.commitNum.getText().toString());
        click(detail, R.id.write_commit);
        // Tapping write_commit reveals the comment input.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.commit_container).getVisibility());
        click(detail, R.id.commit_now);
        // An empty comment is refused locally.
        assertToast("评论内容不能为空！");

        ((EditText) detail.findViewById(R.id.content_to_commit)).setText("我有电钻，可以借你");
        click(detail, R.id.commit_now);
        assertTrue("the comment is shown",
                ViewDriver.shows(detail, "我有电钻，可以借你"));
        // A freshly loaded screen counts (1), so the comment reached the server.
        assertEquals("(1)", detail().commitNum.getText().toString());
    }

    @Test
    public void aNeighbourRespondsToARequest() throws Exception {
        AppTestSupport.loggedInAs(backend, "13800000002", "committee123");
        QiuzhuDetailActivity detail = detail();
        // Before responding, the button offers 立即响应.
        assertEquals("立即响应", text(detail, R.id.response_now));
        click(detail, R.id.response_now);
        Intent respond = AppTestSupport.nextStarted(5000);
        assertEquals(QiuzhuResponseActivity.class.getName(), respond.getComponent().getClassName());
        Activity response = AppTestSupport.build(respond);
        assertEquals(TITLE, text(response, R.id.service_title));
        // This request shows as free (免费), and the response form hides its cost row.
        assertEquals(View.GONE, response.findViewById(R.id.service_cost_container).getVisibility());
        // The contact number is prefilled with the responder's own phone.
        assertEquals("13800000002", text(response, R.id.phone_number));
        ((EditText) response.findViewById(R.id.tips)).setText("周六上午送过去");
        click(response, R.id.commit_booking);

        Intent order = AppTestSupport.nextStarted(10000);
        assertNotNull("the response opens its order", order);
        assertEquals(MyResponseOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getIntExtra("id", 0) > 0);
        // After submitting, the response screen sets RESULT_OK and opens the order created for it
        // (a positive id).
        assertEquals(Activity.RESULT_OK, shadowOf(response).getResultCode());
        // Reloading shows the button as 已响应 once this user has responded.
        assertEquals("已响应", text(detail(), R.id.response_now));
    }

    @Test
    public void theOwnerDeletesARequest() throws Exception {
        AppTestSupport.loggedInAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        QiuzhuDetailActivity detail = detail();
        // The owner cannot respond to their own request, so the button is disabled.
        assertTrue("no response to one's own request", !detail.findViewById(R.id.response_now).isEnabled());
        // Calls the screen's call method with the delete item's id and no view, then confirms in
        // the dialog it shows.
        detail.call(null, R.id.shanchu);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertToast("删除成功！");

        // Reloading a deleted request hides its content container, which may take up to 10 s.
        Activity gone = AppTestSupport.build(new Intent(AppTestSupport.app(), QiuzhuDetailActivity.class).putExtra("id", 1));
        assertTrue("a deleted request hides its content",
                AppTestSupport.waitUntil(() -> gone.findViewById(R.id.content_container).getVisibility() == View.GONE, 10000));
    }

    @Test
    public void aNeighbourReportsARequest() throws Exception {
        // The property user reports someone else's request.
        AppTestSupport.loggedInAs(backend, "13800000003", "property123");
        detail().call(null, R.id.jubao);
        Intent report = AppTestSupport.nextStarted(5000);
        assertEquals(XilinWebviewActivity.class.getName(), report.getComponent().getClassName());
        // The report opens a web page on the complaint URL for module 1.
        assertTrue(report.getStringExtra("url"), report.getStringExtra("url").contains("/xilin/complainPage?complainedUserId=0&moduleId=1&moduleType="));
    }

    @Test
    public void aNeighbourRepliesToAComment() throws Exception {
        // The committee user first adds a comment, so there is something to reply to.
        AppTestSupport.loggedInAs(backend, "13800000002", "committee123");
        QiuzhuDetailActivity first = detail();
        click(first, R.id.write_commit);
        ((EditText) first.findViewById(R.id.content_to_commit)).setText("我有电钻，可以借你");
        click(first, R.id.commit_now);
        assertTrue(ViewDriver.shows(first, "我有电钻，可以借你"));

        // Then the test switches to the property user, who replies to that comment.
        AppTestSupport.loggedInAs(backend, "13800000003", "property123");
        QiuzhuDetailActivity detail = detail();
        // Row 0 is the comment; tapping it opens the input with a hint that names the commenter,
        // 李四.
        commentRow(detail, 0).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.commit_container).getVisibility());
        assertEquals("回复：李四", ((EditText) detail.findViewById(R.id.content_to_commit)).getHint().toString());
        ((EditText) detail.findViewById(R.id.content_to_commit)).setText("我家也有，随时来拿");
        click(detail, R.id.commit_now);
        // The reply is added to the same screen's comment items, making two.
        assertTrue("the reply is added under the comment", ViewDriver.waitFor(() -> detail.commentItems.size() == 2));
        QiuzhuDetailActivity again = detail();
        // A reload also has two items, so the reply was saved.
        assertEquals(2, again.commentItems.size());
        // Row 1 is the reply, bound from the reloaded screen's adapter.
        String reply = ((android.widget.TextView) commentRow(again, 1).findViewById(R.id.content)).getText().toString();
        assertTrue(reply, reply.contains("我家也有，随时来拿"));
    }

    /**
     * The row the comment list shows for item i, bound by the screen's adapter (under Robolectric the
     * list below the request's header gets no height to lay its rows out in).
     */
    private static View commentRow(QiuzhuDetailActivity detail, int i) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) detail.findViewById(R.id.detail_content);
        // Creates a holder of the item's own view type, so comments and replies each get their
        // matching row layout.
        android.support.v7.widget.RecyclerView.ViewHolder holder = detail.adapter.onCreateViewHolder(list, detail.adapter.getItemViewType(i));
        // Binding fills the row from item i, as the list itself would.
        detail.adapter.onBindViewHolder(holder, i);
        return holder.itemView;
    }

    @Test
    public void theDetailLeadsToTheRequesterAndTheResponders() throws Exception {
        AppTestSupport.loggedInAs(backend, "13800000002", "committee123");
        QiuzhuDetailActivity detail = detail();
        // Tapping the requester's header opens the profile of user 1, the owner.
        detail.userHeader.performClick();
        Intent profile = AppTestSupport.nextStarted(5000);
        assertEquals(OtherPersonIndexActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(1, profile.getIntExtra("id", 0));
        // The responders area opens the list screen with type 3 for request 1.
        detail.zanContainer.performClick();
        Intent responders = AppTestSupport.nextStarted(5000);
        assertEquals(MessageZanListActivity.class.getName(), responders.getComponent().getClassName());
        assertEquals(3, responders.getIntExtra("type", 0));
        assertEquals(1, responders.getIntExtra("id", 0));
    }
}
