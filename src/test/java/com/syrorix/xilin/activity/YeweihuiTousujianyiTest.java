/*
 * Tests a single complaint's detail screen, both as a neighbour (the committee account) and as its
 * author (the owner), against a backend started for each test. The complaint helper signs in,
 * opens complaint 1 and waits for its text to load. Each action is then confirmed in the backend's
 * likes, replies or complaints rows, or in the Intent the detail starts. Reporting is followed
 * through to the web page, and that page is fetched through the API to prove it serves a form.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** A complaint (问题栏) seen by a neighbour and by its author: echo, attitude, comment, report, delete. */
@RunWith(XilinTestRunner.class)
@Config(qualifiers = "h4000dp")
public class YeweihuiTousujianyiTest {

    /**
     * Text of the complaint with id 1, which the detail screen is expected to show for that id.
     */
    static final String COMPLAINT = "地下车库经常有车占用消防通道。";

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
     * Signs in, then opens the detail for id 1. It fails with a view dump unless the complaint
     * text appears within 10 seconds.
     */
    private Activity complaint(String phone, String password) throws Exception {
        SignedIn.as(backend, phone, password);
        Activity detail = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiTousujianyiDetailActivity.class).putExtra("id", 1));
        assertNotNull(AppTestSupport.dump(detail), SignedIn.waitForText(detail, COMPLAINT, 10000));
        return detail;
    }

    /**
     * Backend likes rows of one kind, in stored order. Each call queries again, so it reflects the
     * latest state.
     */
    private List<Map<String, Object>> likes(String kind) throws Exception {
        return SignedIn.rows(backend, "likes").stream().filter(l -> kind.equals(l.get("kind"))).collect(Collectors.toList());
    }

    @Test
    public void aNeighbourEchoesAndSupportsIt() throws Exception {
        Activity detail = complaint(SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        SignedIn.click(detail.findViewById(R.id.me_too));
        // Sending the echo disables the me_too button, so the test waits on that instead of a
        // fixed delay.
        assertTrue("the echo is sent", AppTestSupport.waitUntil(() -> !detail.findViewById(R.id.me_too).isEnabled(), 10000));
        // The first echo row must belong to the committee user (id 2).
        assertEquals(2L, ((Number) likes("echo").get(0).get("userId")).longValue());

        SignedIn.click(detail.findViewById(R.id.support_container));
        // rows declares a checked exception, which the lambda cannot throw, so it is rethrown
        // unchecked.
        assertTrue("the attitude is sent", AppTestSupport.waitUntil(() -> {
            try {
                return !likes("attitude").isEmpty();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10000));
        // Tapping support stores an attitude row whose content is "1".
        assertEquals("1", likes("attitude").get(0).get("content"));
    }

    @Test
    public void aCommentIsPublishedAndShown() throws Exception {
        Activity detail = complaint(SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        // Opens the comment input before the text is set.
        SignedIn.click(detail.findViewById(R.id.write_commit));
        ((EditText) detail.findViewById(R.id.content_to_commit)).setText("已经联系物业处理");
        SignedIn.click(detail.findViewById(R.id.commit_now));
        assertNotNull(AppTestSupport.dump(detail), SignedIn.waitForText(detail, "已经联系物业处理", 10000));
        // The first replies row holds the new comment.
        assertEquals("已经联系物业处理", SignedIn.rows(backend, "replies").get(0).get("content"));
    }

    @Test
    public void aNeighbourReportsItOnTheReportPage() throws Exception {
        YeweihuiTousujianyiDetailActivity detail = (YeweihuiTousujianyiDetailActivity) complaint(SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD);
        SignedIn.click(detail.findViewById(R.id.title_right));
        // Calls the detail's call method with the report item's id, after the title button has
        // been clicked.
        detail.call(null, R.id.jubao);
        Intent page = AppTestSupport.nextStarted(2000);
        assertEquals(XilinWebviewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        // The page URL must carry the complained user, module and community as query parameters.
        assertTrue(url, url.contains("/xilin/complainPage?complainedUserId=0&moduleId=1&moduleType=7&communityId=1"));
        Activity web = AppTestSupport.build(page);
        // Building the web activity loads the URL. The shadow reports the last URL the WebView was
        // given.
        String loaded = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The page must be loaded from this test's backend base URL.
        assertTrue("the page comes from the configured server: " + loaded, loaded.startsWith(backend.baseUrl() + "/xilin/complainPage?"));
        // Strips the base URL to leave the path and query, then fetches it with a fresh committee
        // token and a null body. The page is expected to contain an HTML form.
        String form = AppTestSupport.api(backend, AppTestSupport.loginToken(backend, SignedIn.COMMITTEE, SignedIn.COMMITTEE_PASSWORD),
                loaded.substring(backend.baseUrl().length()), null);
        assertTrue(form, form.contains("<form"));
    }

    @Test
    public void theAuthorDeletesIt() throws Exception {
        YeweihuiTousujianyiDetailActivity detail = (YeweihuiTousujianyiDetailActivity) complaint(AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        SignedIn.click(detail.findViewById(R.id.title_right));
        detail.call(null, R.id.shanchu);
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The toast count is taken before confirming, so nextToast waits only for the delete
        // toast.
        int toasts = ShadowToast.shownToastCount();
        SignedIn.click(confirm.getActionButton(DialogAction.POSITIVE));
        assertEquals("删除成功！", SignedIn.nextToast(toasts, 10000));
        // A successful delete finishes the detail screen.
        assertTrue(detail.isFinishing());
        // No complaints row with this text remains in the backend.
        assertFalse(SignedIn.rows(backend, "complaints").stream().anyMatch(c -> COMPLAINT.equals(c.get("content"))));
    }
}
