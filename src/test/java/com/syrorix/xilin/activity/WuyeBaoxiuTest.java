/*
 * Covers the repair screens on a fresh backend with seeded repair 1, whose content the helper
 * waits for. The first test shows that the list's title action opens the request form for the
 * owner. For the account awaiting verification, the same action starts nothing and shows a pending
 * dialog. The second test posts an owner comment through the API, answers it from the detail
 * screen as the property account and checks the stored reply. The last test has the owner delete
 * the request and checks that the row is gone.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** Repairs (物业报修): starting a request, a request's page, replies from the property, deleting one's own. */
@RunWith(XilinTestRunner.class)
@Config(qualifiers = "h4000dp")
public class WuyeBaoxiuTest {

    /**
     * Content of seeded repair 1. repair() waits for it, and the delete test looks for it among
     * the stored rows.
     */
    static final String REPAIR = "1栋电梯按钮失灵";

    BackendServer backend;

    @Before
    public void start() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stop() {
        AppTestSupport.stop(backend);
    }

    /**
     * Opens repair 1's detail screen and waits up to 10 seconds for its content, dumping the view
     * tree on failure.
     */
    private Activity repair() {
        Activity detail = AppTestSupport.build(new Intent(AppTestSupport.app(), WuyeBaoxiuDetailActivity.class).putExtra("id", 1));
        assertNotNull(AppTestSupport.dump(detail), SignedIn.waitForText(detail, REPAIR, 10000));
        return detail;
    }

    @Test
    public void anOwnerStartsARequestAndAnUnverifiedTenantIsRefused() throws Exception {
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity repairs = AppTestSupport.build(new Intent(AppTestSupport.app(), WuyeBaoxiuActivity.class));
        SignedIn.click(repairs.findViewById(R.id.title_right));
        Intent form = AppTestSupport.nextStarted(2000);
        assertEquals(FabuWuyeBaoxiuActivity.class.getName(), form.getComponent().getClassName());

        // The same list screen, built again after signing in as the account awaiting verification.
        SignedIn.as(backend, "13800000004", "tenant123");
        repairs = AppTestSupport.build(new Intent(AppTestSupport.app(), WuyeBaoxiuActivity.class));
        SignedIn.click(repairs.findViewById(R.id.title_right));
        // A null within 500 ms means the tap started no activity.
        assertNull(AppTestSupport.nextStarted(500));
        assertEquals("您的身份认证还在审核中，请耐心等待...",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    @Test
    public void thePropertyRepliesToTheOwnersComment() throws Exception {
        String owner = AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        // The owner's comment on message 1 is posted directly, so only the reply is driven through
        // the UI.
        AppTestSupport.api(backend, owner, "/xilin/property/repair/reply/publish/", "{\"messageId\":1,\"content\":\"什么时候能修好？\"}");
        SignedIn.as(backend, SignedIn.PROPERTY, SignedIn.PROPERTY_PASSWORD);
        Activity detail = repair();
        assertNotNull(SignedIn.waitForText(detail, "待维修", 100));
        View comment = SignedIn.waitForText(detail, "什么时候能修好？", 2000);
        assertNotNull(AppTestSupport.dump(detail), comment);
        // Tapping the comment makes the next message a reply to it. The shown reply line and
        // toUserId 1 below bear this out.
        SignedIn.tap(comment);
        ((EditText) detail.findViewById(R.id.content_to_commit)).setText("明天上午派人维修");
        SignedIn.click(detail.findViewById(R.id.commit_now));
        assertNotNull(AppTestSupport.dump(detail), SignedIn.waitForText(detail, "王五回复张三 : 明天上午派人维修", 10000));
        // Row 0 is the reply just sent, with replyId and toUserId both 1.
        Map<String, Object> sent = SignedIn.rows(backend, "replies").get(0);
        assertEquals(1L, ((Number) sent.get("replyId")).longValue());
        assertEquals(1L, ((Number) sent.get("toUserId")).longValue());
    }

    @Test
    public void theOwnerDeletesTheirRequest() throws Exception {
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        WuyeBaoxiuDetailActivity detail = (WuyeBaoxiuDetailActivity) repair();
        // Opens the title menu, then calls the delete handler directly with its view id.
        SignedIn.click(detail.findViewById(R.id.title_right));
        detail.call(null, R.id.shanchu);
        // Toasts are counted after the handler and before confirming, so nextToast returns the
        // toast raised by the delete.
        int toasts = ShadowToast.shownToastCount();
        SignedIn.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        assertEquals("删除成功！", SignedIn.nextToast(toasts, 10000));
        assertTrue(detail.isFinishing());
        // No stored repair keeps the deleted content, so the delete reached the backend.
        assertFalse(SignedIn.rows(backend, "propertyRepairs").stream().anyMatch(r -> REPAIR.equals(r.get("content"))));
    }
}
