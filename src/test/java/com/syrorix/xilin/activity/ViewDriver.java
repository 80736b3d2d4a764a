package com.syrorix.xilin.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;

import java.time.Duration;

import org.robolectric.shadows.ShadowToast;

/** What the screen tests share: finding views by text, typing, tapping list rows, waiting for toasts. */
final class ViewDriver {

    private ViewDriver() {
    }

    /** Lets a frame pass, so lists lay out the rows and headers an answer gave them. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static boolean waitFor(java.util.function.BooleanSupplier condition) {
        return AppTestSupport.waitUntil(() -> {
            frame();
            return condition.getAsBoolean();
        }, 10000);
    }

    /** The shown view with exactly this text, or null. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        return waitFor(() -> withText(a.getWindow().getDecorView(), text) != null);
    }

    /** Waits for the text on screen and clicks the nearest clickable view holding it (a list row). */
    static void tapText(Activity a, String text) {
        assertTrue(text + " shows", shows(a, text));
        View v = withText(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /**
     * Clicks a view and lets the main looper run (ButterKnife ignores a second click before it has).
     * ButterKnife's flag is static: a test that ended right after a click, before the looper ran,
     * leaves it off for the next test, so it is set on first.
     */
    static void click(Activity a, int id) {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for a toast with this text (a late answer to an earlier test may show another one). */
    static void assertToast(String text) {
        assertTrue("toast " + text + ", latest: " + ShadowToast.getTextOfLatestToast(),
                AppTestSupport.waitUntil(() -> ShadowToast.showedToast(text), 10000));
    }

    /** The toast the screens show for a refusal from the server. */
    static String error(String msg) {
        return AppTestSupport.app().getString(R.string.error) + msg;
    }
}
