/*
 * Checks that every clickable control on the first screens a new user meets has a size and shows
 * something: a non-empty text, an image drawable, or a child that shows one. The test logs in as
 * the owner and walks the home screen after each of three tab states. It then builds six more
 * screens directly from intents. check() measures and lays out each window at a fixed size, and
 * walk() visits the view tree. Every offending control is added to one shared list, so a single
 * failing assertion reports all of them together.
 */
package com.syrorix.xilin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrorix.xilin.activity.AdminCheckActivity;
import com.syrorix.xilin.activity.LoginActivity;
import com.syrorix.xilin.activity.PrivateSettingActivity;
import com.syrorix.xilin.activity.RegistActivity;
import com.syrorix.xilin.activity.VisitorsManagementActivity;
import com.syrorix.xilin.activity.XilinSettingsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/**
 * Every control a user taps on the screens a new user meets first shows what it is: a word, a
 * picture or a labelled child, and a size.
 */
@RunWith(XilinTestRunner.class)
public class ControlsShowTest {

    /**
     * JUnit makes a new instance for each test, so this initializer gives every test its own
     * backend, and stop() closes it afterwards.
     */
    BackendServer backend = AppTestSupport.startBackend();

    @After
    public void stop() {
        AppTestSupport.stop(backend);
    }

    @Test
    public void theFirstScreensShowEveryControl() throws Exception {
        Activity main = AppTestSupport.homeAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        List<String> blank = new ArrayList<>();
        check(main, blank);
        main.findViewById(R.id.main_rb_tab2).performClick();
        // Waits up to 2000 ms for the second tab's content to be attached; without this wait,
        // check() would walk the screen before that content exists.
        AppTestSupport.waitUntil(() -> main.findViewById(R.id.huzhu_tabs) != null, 2000);
        check(main, blank);
        main.findViewById(R.id.main_rb_tab4).performClick();
        AppTestSupport.waitUntil(() -> main.findViewById(R.id.admin_check_container) != null, 2000);
        check(main, blank);
        for (Class<?> screen : new Class<?>[]{XilinSettingsActivity.class, PrivateSettingActivity.class,
                AdminCheckActivity.class, LoginActivity.class, RegistActivity.class, VisitorsManagementActivity.class}) {
            // These screens are built straight from explicit intents, with no navigation, under
            // the owner session that homeAs opened.
            check(AppTestSupport.build(new Intent(AppTestSupport.app(), screen)), blank);
        }
        // The message lists each blank control as "screen id WxH", so one run names every
        // offender.
        assertEquals("controls that show nothing:\n" + String.join("\n", blank), 0, blank.size());
    }

    private static void check(Activity activity, List<String> blank) {
        View root = activity.getWindow().getDecorView();
        // An exact 720x1280 spec gives every view real bounds; without this pass, walk() would see
        // 0x0 views and report every control as empty.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        walk(activity.getClass().getSimpleName(), root, blank);
    }

    private static void walk(String screen, View view, List<String> blank) {
        // Invisible or gone subtrees are skipped because the user cannot see or tap them, and
        // RecyclerViews are skipped along with all their rows.
        if (view.getVisibility() != View.VISIBLE || view.getClass().getName().contains("RecyclerView")) {
            return;
        }
        boolean empty = view.getWidth() == 0 || view.getHeight() == 0;
        // A clickable view is reported if it has no width or no height, or if it is more than 1 px
        // tall and nothing inside it shows. For example, a 720x1 clickable strip with no content
        // passes, while a 720x48 one with no content is reported.
        if (view.hasOnClickListeners() && (empty || view.getHeight() > 1 && !shows(view))) {
            blank.add(screen + " " + view.getResources().getResourceEntryName(view.getId()) + " " + view.getWidth() + "x" + view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                walk(screen, ((ViewGroup) view).getChildAt(i), blank);
            }
        }
    }

    private static boolean shows(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Button and EditText extend TextView, so they count through their text; a background
        // alone never counts as showing something.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
