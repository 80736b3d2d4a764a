package com.syrorix.xilin.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.bean.LoginResponse2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/**
 * What the committee, property and visitor screen tests share: a user logged in the way the app
 * leaves one (token in "tocken", User filled from /xilin/user/detail/), the backend's tables
 * for checking writes, and finding what a screen shows.
 */
final class SignedIn {
    static final String COMMITTEE = "13800000002";
    static final String COMMITTEE_PASSWORD = "committee123";
    static final String PROPERTY = "13800000003";
    static final String PROPERTY_PASSWORD = "property123";

    private SignedIn() {
    }

    /** Logs in, stores the token and fills User as WelcomeActivity does; returns the token. */
    static String as(BackendServer backend, String phone, String password) throws Exception {
        AppTestSupport.returningUser();
        String token = AppTestSupport.signIn(backend, phone, password);
        return token;
    }

    /** Fills User again from /xilin/user/detail/ (after a change of roles). */
    static void refreshUser(BackendServer backend, String token) throws Exception {
        new LoginResponse2(AppTestSupport.api(backend, token, "/xilin/user/detail/", null));
    }

    /** The backend's rows of a table, newest first (its Db has no public accessors). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(BackendServer backend, String table) throws Exception {
        Object db = db(backend);
        Method all = db.getClass().getDeclaredMethod("all", String.class);
        all.setAccessible(true);
        return (List<Map<String, Object>>) all.invoke(db, table);
    }

    /** Adds a row to a table of the backend (a state no screen of the test makes). */
    static void insert(BackendServer backend, String table, Map<String, Object> row) throws Exception {
        Object db = db(backend);
        Method insert = db.getClass().getDeclaredMethod("insert", String.class, Map.class);
        insert.setAccessible(true);
        insert.invoke(db, table, row);
    }

    static void remove(BackendServer backend, String table, long id) throws Exception {
        Object db = db(backend);
        Method remove = db.getClass().getDeclaredMethod("remove", String.class, long.class);
        remove.setAccessible(true);
        remove.invoke(db, table, id);
    }

    private static Object db(BackendServer backend) throws Exception {
        Field f = BackendServer.class.getDeclaredField("db");
        f.setAccessible(true);
        return f.get(backend);
    }

    /** Waits until the screen shows a view (not an input) with exactly this text; returns it or null. */
    static TextView waitForText(Activity activity, String text, long timeoutMillis) {
        return waitForText(activity, text::equals, timeoutMillis);
    }

    /** Waits until the screen shows a view (not an input) whose text passes the test. */
    static TextView waitForText(Activity activity, java.util.function.Predicate<String> text, long timeoutMillis) {
        TextView[] found = new TextView[1];
        AppTestSupport.waitUntil(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null, timeoutMillis);
        return found[0];
    }

    /** The view (not an input) under this one with exactly this text, or null. */
    static TextView findIn(View view, String text) {
        return find(view, text::equals);
    }

    private static TextView find(View view, java.util.function.Predicate<String> text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && !(view instanceof EditText) && text.test(String.valueOf(((TextView) view).getText()))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView t = find(group.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the view or the nearest parent that takes taps (a list row). */
    static void tap(View view) {
        View v = view;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** A tap, then the main looper idled: ButterKnife takes no second tap before that. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast after those already shown; returns its text or null. */
    static String nextToast(int shownBefore, long timeoutMillis) {
        if (!AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > shownBefore, timeoutMillis)) {
            return null;
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
