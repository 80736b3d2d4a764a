/*
 * Drives the publish menu on the home screen under Robolectric, against a backend started before
 * each test. openMenu taps the publish button, waits for the fragment tagged "popmenu" to have a
 * view, and moves the looper clock on so the entries finish sliding in. publish then taps one
 * entry, checks which activity the started Intent names, and waits for the menu to go away. Every
 * helper finds the menu through the same tag lookup in menu(), and main stays null until a test
 * sets it with homeAs.
 */
package com.syrorix.xilin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.activity.FabuFuwuActivity;
import com.syrorix.xilin.activity.FabuToupiaoActivity;
import com.syrorix.xilin.activity.FabuXiaoxiActivity;
import com.syrorix.xilin.activity.PublishNeignberRecommandActivity;
import com.syrorix.xilin.activity.PublishSuggestionsActivity;
import com.syrorix.xilin.activity.XunqiuBangzhuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import replacement.backend.BackendServer;

/** MainActivity's publish button and the menu it opens (customview.PopMenuFragment). */
@RunWith(XilinTestRunner.class)
public class PopMenuTest {

    /**
     * A new server for each test, started in setUp and stopped in tearDown, so no data carries
     * over from one test to the next.
     */
    BackendServer backend;
    Activity main;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        AppTestSupport.stop(backend);
    }

    private DialogFragment menu() {
        // Returns null until the menu has been shown under the tag "popmenu", and the cast needs
        // main to be a FragmentActivity.
        return (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("popmenu");
    }

    private View openMenu() {
        main.findViewById(R.id.main_img_fabu).performClick();
        // Both checks are needed because the fragment can be found before its view exists, and the
        // caller uses getView() right after this.
        assertTrue("the menu opens", AppTestSupport.waitUntil(() -> menu() != null && menu().getView() != null, 2000));
        // let the items slide in
        pass(600);
        return menu().getView();
    }

    private static void pass(long millis) {
        // Moves Robolectric's paused main-looper clock forward and runs each task that falls due
        // in that span. For example, pass(600) runs the animation steps scheduled within the next
        // 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private boolean closed() {
        // A fragment on its way out can still be found by its tag for a while, so isAdded()
        // decides.
        return menu() == null || !menu().isAdded();
    }

    private String state() {
        DialogFragment m = menu();
        // Used only in assertion messages. While the menu is closing it reads like "added true
        // removing true dialog false".
        return m == null ? "gone" : "added " + m.isAdded() + " removing " + m.isRemoving() + " dialog " + (m.getDialog() != null && m.getDialog().isShowing());
    }

    private Intent publish(int button, Class<?> screen) {
        return publish(openMenu(), button, screen);
    }

    private Intent publish(View menu, int button, Class<?> screen) {
        // A tap on the entry should start exactly one screen within 2 s, and the started Intent's
        // component class must be the expected one.
        menu.findViewById(button).performClick();
        Intent started = AppTestSupport.nextStarted(2000);
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Gives the menu 100 ms of looper time to begin closing before the poll.
        pass(100);
        assertTrue("the menu closes: " + state(), AppTestSupport.waitUntil(this::closed, 2000));
        return started;
    }

    @Test
    public void eachEntryOpensItsPublishScreen() throws Exception {
        main = AppTestSupport.homeAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        // The share entry's Intent carries the extras "title" and "type" as strings.
        Intent share = publish(R.id.idea_btn, FabuXiaoxiActivity.class);
        assertEquals("分享", share.getStringExtra("title"));
        assertEquals("1", share.getStringExtra("type"));
        publish(R.id.photo_btn, FabuToupiaoActivity.class);
        View menu = openMenu();
        // 喜邻花园 is of template 2: its residents report problems here
        assertEquals("反映问题", ((TextView) menu.findViewById(R.id.weibo_btn_text)).getText().toString());
        publish(menu, R.id.weibo_btn, PublishSuggestionsActivity.class);
        // Each call reopens the menu, because the previous publish left it closed.
        publish(R.id.lbs_btn, FabuFuwuActivity.class);
        publish(R.id.more_btn, PublishNeignberRecommandActivity.class);
        publish(R.id.review_btn, XunqiuBangzhuActivity.class);
    }

    @Test
    public void closeSlidesTheMenuAway() throws Exception {
        main = AppTestSupport.homeAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        openMenu().findViewById(R.id.close).performClick();
        // One second covers the slide-out, and the assertion after the poll checks that closing
        // started no screen.
        pass(1000);
        assertTrue("the menu closes: " + state(), AppTestSupport.waitUntil(this::closed, 2000));
        assertNull(AppTestSupport.nextStarted(100));
    }

    @Test
    public void aTenantUnderReviewIsToldToWait() throws Exception {
        main = AppTestSupport.homeAs(backend, "13800000004", "tenant123");
        openMenu().findViewById(R.id.idea_btn).performClick();
        // No screen starts within 300 ms; the refusal shows as the MaterialDialog read next.
        assertNull(AppTestSupport.nextStarted(300));
        MaterialDialog prompt = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的身份认证还在审核中，请耐心等待...", prompt.getContentView().getText().toString());
        // The prompt is shown over the menu without dismissing it.
        assertNotNull("the menu stays", menu());
    }
}
