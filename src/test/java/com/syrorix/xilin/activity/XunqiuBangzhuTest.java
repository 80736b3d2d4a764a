/*
 * Fills in a help request as the owner on a freshly started backend, first submitting without a
 * category to get the refusal toast, then picking one on the category screen and submitting again.
 * The picker's result is fed back to the request screen by hand with receiveResult. The test ends
 * by checking the backend's seekHelp row and the detail screen that publishing opens.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** Asking for help (寻求帮助): a request needs its category, then it is published and opened. */
@RunWith(XilinTestRunner.class)
@Config(qualifiers = "h4000dp")
public class XunqiuBangzhuTest {

    BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = AppTestSupport.startBackend();
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stop() {
        AppTestSupport.stop(backend);
    }

    @Test
    public void aRequestWithItsCategoryIsPublished() throws Exception {
        Activity ask = AppTestSupport.build(new Intent(AppTestSupport.app(), XunqiuBangzhuActivity.class));
        ((EditText) ask.findViewById(R.id.message_title)).setText("求借梯子");
        ((EditText) ask.findViewById(R.id.message_content)).setText("换灯泡用，半小时就还");
        // Counting toasts before the click lets nextToast wait for the one this click shows.
        int toasts = ShadowToast.shownToastCount();
        SignedIn.click(ask.findViewById(R.id.title_right));
        assertEquals("请选择求助分类！", SignedIn.nextToast(toasts, 1000));

        SignedIn.click(ask.findViewById(R.id.category_container));
        Intent pick = AppTestSupport.nextStarted(2000);
        Activity picker = AppTestSupport.build(pick);
        // The picker loads its categories over HTTP, hence a wait of up to 10 seconds; the dump is
        // the failure message.
        View borrow = SignedIn.waitForText(picker, "借用", 10000);
        assertNotNull(AppTestSupport.dump(picker), borrow);
        SignedIn.tap(borrow);
        // Hands the picker's result code and data to the request screen as its activity result, so
        // the chosen category is set before the second submit.
        shadowOf(ask).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        SignedIn.click(ask.findViewById(R.id.title_right));
        Intent opened = AppTestSupport.nextStarted(10000);
        assertNotNull("the request is published", opened);
        assertEquals(QiuzhuDetailActivity.class.getName(), opened.getComponent().getClassName());
        Map<String, Object> help = SignedIn.rows(backend, "seekHelp").get(0);
        assertEquals("求借梯子", help.get("title"));
        // Picking 借用 stores categoryId 3 on the new seekHelp row.
        assertEquals(3L, ((Number) help.get("categoryId")).longValue());
        // The detail screen receives the new row's id as its "id" extra.
        assertEquals(((Number) help.get("id")).intValue(), opened.getIntExtra("id", 0));
    }
}
