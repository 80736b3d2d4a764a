/*
 * Robolectric tests of the complaint flow as the owner, against a backend reset for each test. The
 * first test checks the two empty-field refusals. It then picks a category in a separately built
 * picker screen and hands its result back by hand. After publishing it follows the success screen
 * to the category's list. The second test answers a seeded complaint on the process screen and
 * checks through the API that the reply and the chosen option were saved.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.ViewDriver.assertToast;
import static com.syrorix.xilin.activity.ViewDriver.click;
import static com.syrorix.xilin.activity.ViewDriver.tapText;
import static com.syrorix.xilin.activity.ViewDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import replacement.backend.BackendServer;

/** Complaints: PublishSuggestionsActivity, TousuCategorySelectActivity, TousuPublishSuccessfulActivity, TousuProcessNewActivity. */
@RunWith(XilinTestRunner.class)
public class TousuTest {

    /**
     * A new backend per test, so the complaint published in one test never changes the counts seen
     * in another.
     */
    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
        // Leaves the owner logged in the way the app does, so the screens send requests as that
        // user.
        AppTestSupport.loggedInAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /**
     * The title's right button is the submit action on these screens.
     */
    private static void publish(Activity a) {
        ((CustTitle) a.findViewById(R.id.title)).rightLayout.performClick();
    }

    @Test
    public void publishingAComplaintInAChosenCategory() {
        Activity publish = AppTestSupport.build(new Intent(AppTestSupport.app(), PublishSuggestionsActivity.class));
        publish(publish);
        // The content is checked before the category, so an empty form only shows this toast.
        assertToast("内容不能为空！");
        type(publish, R.id.message_content, "夜里电梯常常停运");
        publish(publish);
        assertToast("请选择问题分类！");

        // The container starts the picker for a result, not a plain activity.
        click(publish, R.id.complaints_to_container);
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(TousuCategorySelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Robolectric does not run the started screen, so the picker is built from its intent by
        // hand.
        Activity categories = AppTestSupport.build(pick.intent);
        tapText(categories, "停车管理");
        // Choosing a row sets RESULT_OK on the picker.
        assertEquals(Activity.RESULT_OK, shadowOf(categories).getResultCode());
        // receiveResult delivers the picker's result intent to the publish screen's
        // onActivityResult, which fills the category label.
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(categories).getResultIntent());
        assertEquals("停车管理", ((TextView) publish.findViewById(R.id.complaints_to)).getText().toString());

        publish(publish);
        // the category picker's intent stays the latest started one until the publication's answer comes
        Intent done = AppTestSupport.nextStarted(TousuPublishSuccessfulActivity.class, 10000);
        assertNotNull("publishing opens the success screen", done);
        // The chosen category is passed on by id; the picker's row maps to 2.
        assertEquals(2, done.getIntExtra("categoryId", 0));
        // discussNum counts the complaints in the category, here the seeded one and the new one.
        assertEquals("seed complaint 1 and this one are in category 2", 2, done.getIntExtra("discussNum", 0));
        Activity success = AppTestSupport.build(done);
        // The two spaces come from the screen's own format around the count.
        assertTrue(((TextView) success.findViewById(R.id.des)).getText().toString().contains("2  位用户也遇到了 “停车管理”"));
        ((CustTitle) success.findViewById(R.id.title)).rightLayout.performClick();
        // The success screen's title button opens that category's complaint list.
        Intent look = AppTestSupport.nextStarted(5000);
        assertEquals(YeweihuiTousuSubCategoryActivity.class.getName(), look.getComponent().getClassName());
        assertEquals(2, look.getIntExtra("categoryId", 0));
    }

    @Test
    public void theComplainantMarksAComplaintResolved() throws Exception {
        // Opens the process screen for seeded complaint 1.
        Activity process = AppTestSupport.build(new Intent(AppTestSupport.app(), TousuProcessNewActivity.class).putExtra("id", 1));
        type(process, R.id.message_content, "物业已划线禁停");
        // Chooses an option, which the saved detail shows as the developer's handling.
        click(process, R.id.kfs_help_process);
        ((CustTitle) process.findViewById(R.id.title)).rightLayout.performClick();
        assertToast("处理完成！");
        // Reads the token the app stored and asks the backend directly, so the check does not
        // depend on any screen.
        String detail = AppTestSupport.api(backend, (String) PreferenceUtil.getPreference(AppTestSupport.app(), "tocken", ""), "/xilin/complaintsAndSuggestions/1/detail/", null);
        // The detail is passed as the message, so a failure shows what the server stored.
        assertTrue(detail, detail.contains("物业已划线禁停") && detail.contains("开发商解决"));
    }
}
