/*
 * Robolectric tests of two settings screens, run against a local backend that is started before
 * each test and stopped after it. Setup logs the owner in and stores the token where the app reads
 * it, so the screens' requests go out as that user. The feedback test first submits an empty form
 * and expects the server's refusal as a toast while the screen stays open. It then fills both
 * fields and expects the screen to finish with a thank-you toast. The about test checks the
 * version label and that the instructions row starts the web view screen with a title.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** From the settings: feedback to the makers and the about page. */
@RunWith(com.syrorix.xilin.XilinTestRunner.class)
public class SettingsTest {

    /**
     * A fresh backend per test, so one test's feedback or logins never reach another.
     */
    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        // The key is spelled "tocken" as the app spells it; a token stored under any other key
        // would leave the screens unauthenticated.
        PreferenceUtil.putPreference(AppTestSupport.app(), "tocken",
                AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD));
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneShowsTheServersMessage() {
        Activity feedback = AppTestSupport.build(new Intent(AppTestSupport.app(), FeedbackActivity.class));
        // The count taken before the click lets the wait detect a new toast, not one left over
        // from an earlier test or screen.
        int toasts = ShadowToast.shownToastCount();
        feedback.findViewById(R.id.title_right).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts, 10000));
        // endsWith rather than equals, because the screens put the error string in front of the
        // server's message, as ViewDriver.error builds it.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("请输入反馈内容"));
        // An empty submission must not close the screen.
        assertTrue(!feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback_title)).setText("建议");
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.title_right).performClick();
        // Finishing is the sign that the server accepted the feedback; the wait polls for up to
        // ten seconds.
        assertTrue(AppTestSupport.waitUntil(feedback::isFinishing, 10000));
        assertEquals("提交成功，感谢您的支持！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAboutPageShowsTheVersionAndOpensTheInstructions() {
        Activity about = AppTestSupport.build(new Intent(AppTestSupport.app(), AboutXilinActivity.class));
        // contains, since the label may hold more text around the version name that AppUtils reads
        // for the same context.
        assertTrue(((TextView) about.findViewById(R.id.app_version)).getText().toString().contains(AppUtils.getVersionName(about)));
        about.findViewById(R.id.destruction_container).performClick();
        // A null here means no screen was started within two seconds, which the next assertion
        // reports.
        Intent page = AppTestSupport.nextStarted(2000);
        assertNotNull(page);
        assertEquals(XilinWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("使用说明", page.getStringExtra("title"));
    }
}
