/*
 * Drives the app's launcher start and checks where each starting state leads, against a fresh
 * backend for every test. A returning user without a token lands on the login screen. Logging in
 * from there reaches the four home tabs and stores a token. A token stored before launch goes
 * straight to home. A wrong password shows the server's message as a toast. A first start opens
 * the guide, whose last page must still show its enter button after the activity is recreated.
 */
package com.syrorix.xilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.syrorix.xilin.activity.GuidActivity;
import com.syrorix.xilin.activity.LoginActivity;
import com.syrorix.xilin.activity.MainActivity;
import com.syrorix.xilin.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** The start: from the launcher intent through WelcomeActivity's routing, against the backend replacement. */
@RunWith(XilinTestRunner.class)
public class StartTest {

    BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    private Activity loginScreen() {
        // Without returningUser(), the start goes to the guide instead, as
        // aFirstStartShowsTheGuide shows.
        AppTestSupport.returningUser();
        AppTestSupport.launch();
        Activity login = AppTestSupport.next(5000);
        assertNotNull("the start opens a screen", login);
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    private void logIn(Activity login, String password) {
        ((EditText) login.findViewById(R.id.userid)).setText(AppTestSupport.OWNER_PHONE);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_now).performClick();
    }

    private void assertHome(Activity main) {
        assertEquals(MainActivity.class, main.getClass());
        for (int id : new int[]{R.id.main_rb_tab1, R.id.main_rb_tab2, R.id.main_rb_tab3, R.id.main_rb_tab4}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        // MainActivity keeps five unread counters.
        assertEquals(5, ((MainActivity) main).unreadCounts.length);
    }

    @Test
    public void withoutTokenTheLoginScreenShows() {
        Activity login = loginScreen();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_now).getVisibility());
    }

    @Test
    public void loggingInReachesTheHomeTabs() {
        logIn(loginScreen(), AppTestSupport.OWNER_PASSWORD);
        Activity main = AppTestSupport.next(10000);
        assertNotNull("login opens a screen", main);
        assertHome(main);
        // The session token is stored under the preference key "tocken", and logging in must leave
        // it non-empty.
        assertTrue(((String) PreferenceUtil.getPreference(main, "tocken", "")).length() > 0);
    }

    @Test
    public void aStoredTokenStartsStraightAtHome() throws Exception {
        AppTestSupport.returningUser();
        // A token fetched from the backend is written under the same key before launch, so the
        // routing finds a stored session.
        PreferenceUtil.putPreference(AppTestSupport.app(), "tocken",
                AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD));
        AppTestSupport.launch();
        Activity main = AppTestSupport.next(10000);
        assertNotNull("the start opens a screen", main);
        assertHome(main);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        Activity login = loginScreen();
        // Counting toasts first lets the wait detect a new toast rather than one left over from
        // earlier.
        int toastsBefore = ShadowToast.shownToastCount();
        logIn(login, "wrong123");
        assertTrue("a toast appears", AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toastsBefore, 10000));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("密码错误"));
    }

    @Test
    public void aFirstStartShowsTheGuide() {
        AppTestSupport.launch();
        // Only the started intent is taken here, so the test can inspect its extras and then build
        // the guide itself.
        Intent guide = AppTestSupport.nextStarted(5000);
        assertNotNull("the start opens a screen", guide);
        assertEquals(GuidActivity.class.getName(), guide.getComponent().getClassName());
        // A missing extra would read as the default 0, so a value of 1 proves the start set
        // "stepflag" explicitly.
        assertEquals(1, guide.getIntExtra("stepflag", 0));
        ActivityController<GuidActivity> controller = Robolectric.buildActivity(GuidActivity.class, guide).setup();
        assertEquals(3, ((ViewPager) controller.get().findViewById(R.id.viewpager)).getAdapter().getCount());
        // the last page keeps its way in when the screen is made again (a turn of the phone)
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(2);
        // Recreating the activity stands in for a configuration change; the pager must keep item 2
        // and that page's enter button.
        controller.recreate();
        ViewPager pages = controller.get().findViewById(R.id.viewpager);
        boolean enterShown = false;
        // The pager keeps neighbouring pages attached, so each child is checked, and any one
        // showing enterimg passes.
        for (int i = 0; i < pages.getChildCount(); i++) {
            enterShown |= pages.getChildAt(i).findViewById(R.id.enterimg).getVisibility() == View.VISIBLE;
        }
        assertEquals(2, pages.getCurrentItem());
        assertTrue("the last page shows its enter button", enterShown);
    }
}
