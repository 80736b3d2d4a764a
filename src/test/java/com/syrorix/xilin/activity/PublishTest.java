/*
 * Tests for the two publishing screens, run as the seeded owner against a backend started fresh
 * for every test. Each test submits through the title bar and checks the local validation toasts
 * in the order the screen raises them. It then follows the screen that opens next. Finally it
 * queries the backend with the token the app saved under the "tocken" preference, confirming that
 * the published item was stored.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.ViewDriver.assertToast;
import static com.syrorix.xilin.activity.ViewDriver.click;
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

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import replacement.backend.BackendServer;

/** Publishing: PublishQuestionAndClue (to the police) and PublishNeignberRecommandActivity (a neighbour's recommendation). */
@RunWith(XilinTestRunner.class)
public class PublishTest {

    /**
     * Backend started before and stopped after each test.
     */
    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        // Marks the app as used before and signs in the owner, so the screens open with a session.
        AppTestSupport.returningUser();
        AppTestSupport.loggedInAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /**
     * On these screens the right-hand area of the custom title bar acts as the publish button.
     */
    private static void publish(Activity a) {
        ((CustTitle) a.findViewById(R.id.title)).rightLayout.performClick();
    }

    @Test
    public void aQuestionForThePolice() throws Exception {
        Activity publish = AppTestSupport.build(new Intent(AppTestSupport.app(), PublishQuestionAndClue.class));
        // Publishing with no content is refused locally with a toast before any request is made.
        publish(publish);
        assertToast("内容不能为空！");
        type(publish, R.id.message_content, "小区门口晚上路灯不亮，能否反映？");
        publish(publish);
        Intent next = AppTestSupport.nextStarted(10000);
        assertNotNull("publishing opens a screen", next);
        assertEquals(MyPoliceQuestionListActivity.class.getName(), next.getComponent().getClassName());
        // A question lands in the list opened with type 1, the same type the API query below uses.
        assertEquals(1, next.getIntExtra("type", 0));
        // Reads the owner's type-1 messages with the token the app stored at login, confirming the
        // question reached the server.
        String mine = AppTestSupport.api(backend, (String) PreferenceUtil.getPreference(AppTestSupport.app(), "tocken", ""), "/xilin/p2p/message/myList/?type=1", null);
        assertTrue(mine, mine.contains("路灯不亮"));
    }

    @Test
    public void aPrivateClue() throws Exception {
        // Opened with type 1, but tapping the clue option makes the publication a clue, so the
        // list opens with type 2.
        Activity publish = AppTestSupport.build(new Intent(AppTestSupport.app(), PublishQuestionAndClue.class).putExtra("type", 1));
        click(publish, R.id.type_clue);
        type(publish, R.id.message_content, "发现可疑人员在车库徘徊");
        publish(publish);
        Intent next = AppTestSupport.nextStarted(10000);
        assertEquals(2, next.getIntExtra("type", 0));
        String clues = AppTestSupport.api(backend, (String) PreferenceUtil.getPreference(AppTestSupport.app(), "tocken", ""), "/xilin/p2p/message/myList/?type=2", null);
        // The clue must be stored with "public":false, so it stays private.
        assertTrue(clues, clues.contains("可疑人员") && clues.contains("\"public\":false"));
    }

    @Test
    public void aRecommendationInAChosenCategory() throws Exception {
        Activity publish = AppTestSupport.build(new Intent(AppTestSupport.app(), PublishNeignberRecommandActivity.class));
        type(publish, R.id.nick_input, "李师傅修水管");
        publish(publish);
        // The category is checked before the address and phone, so this toast comes first even
        // though both are still empty.
        assertToast("请选择分类！");

        // The category container only gets its click listener once the categories have loaded, so
        // clicking earlier would do nothing.
        assertTrue("the categories load", ViewDriver.waitFor(() -> publish.findViewById(R.id.category_container).hasOnClickListeners()));
        publish.findViewById(R.id.category_container).performClick();
        // Takes the picker's intent for a result, which the test answers itself below rather than
        // building the picker.
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(IdentitySelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<String> names = (List<String>) pick.intent.getSerializableExtra("data");
        int repair = names.indexOf("维修");
        assertTrue(names.toString(), repair >= 0);
        // Sends the index of 维修 back as "position", and the screen shows that name.
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("position", repair));
        assertEquals("维修", ((TextView) publish.findViewById(R.id.category_select)).getText().toString());

        publish(publish);
        // An address or a phone is required, then the phone must be valid: 12345 fails,
        // 13911112222 passes.
        assertToast("请填写地址或电话");
        type(publish, R.id.address, "小区东门菜场旁");
        type(publish, R.id.phone, "12345");
        publish(publish);
        assertToast("您的电话号码填写不正确");
        type(publish, R.id.phone, "13911112222");
        publish(publish);
        // the category picker's intent stays the latest started one until the publication's answer comes
        Intent next = AppTestSupport.nextStarted(NeignberRecommandDetailActivity.class, 10000);
        assertNotNull("publishing opens the recommendation", next);
        // The new recommendation's id comes from the detail intent and is checked against the
        // server's contact-info detail.
        int id = next.getIntExtra("id", 0);
        assertTrue(AppTestSupport.api(backend, (String) PreferenceUtil.getPreference(AppTestSupport.app(), "tocken", ""), "/xilin/recommendation/contactInfo/" + id + "/detail/", null).contains("李师傅修水管"));
        NeignberRecommandDetailActivity detail = (NeignberRecommandDetailActivity) AppTestSupport.build(next);
        // The detail screen loads asynchronously, so wait until its address shows the typed text.
        assertTrue("the typed address shows", ViewDriver.waitFor(() -> "小区东门菜场旁".equals(detail.addressText.getText().toString())));
    }
}
