/*
 * Drives the recommended-contact screens under Robolectric against a backend that is started and
 * signed into as the owner before every test and stopped after it. Each test builds an activity
 * from an Intent and polls until seeded contact 1 appears in its views. It then taps views and
 * checks either the Intent the screen started next or the contact's state on the server. open() is
 * the shared way into the detail screen. contact() reads the server's copy, so a UI action can be
 * checked against what the backend stored.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.MessageDetailTest.findText;
import static com.syrorix.xilin.AppTestSupport.api;
import static com.syrorix.xilin.activity.MessageDetailTest.layOut;
import static com.syrorix.xilin.activity.MessageDetailTest.tap;
import static com.syrorix.xilin.activity.MessageDetailTest.toastSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import replacement.backend.BackendServer;

/** Recommended contacts: categories, a category's list, a contact's detail (NeignberRecommand*Activity). */
@RunWith(XilinTestRunner.class)
public class NeignberRecommandTest {

    /**
     * Replaced in signIn before each test and stopped in stopBackend after it.
     */
    BackendServer backend;
    /**
     * Owner session token that api() calls use to read or change server state directly, without
     * the UI.
     */
    String token;

    @Before
    public void signIn() throws Exception {
        backend = AppTestSupport.startBackend();
        // The same token backs contact() and the direct API calls, so those act as the signed-in
        // owner.
        token = AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /** Seed contact 1, 刘师傅开锁, recommended by the owner in category 2 (维修). */
    private NeignberRecommandDetailActivity open() {
        // The detail screen takes the contact's id as the int extra "id"; 1 is the seeded contact.
        Intent intent = new Intent(AppTestSupport.app(), NeignberRecommandDetailActivity.class).putExtra("id", 1);
        NeignberRecommandDetailActivity screen = (NeignberRecommandDetailActivity) AppTestSupport.build(intent);
        // The name is filled after the screen's load, so the test polls for up to 10000 ms before
        // reading any other view.
        assertTrue("the contact shows", AppTestSupport.waitUntil(() -> "刘师傅开锁".equals(screen.nameText.getText().toString()), 10000));
        return screen;
    }

    private JSONObject contact() throws Exception {
        // Fetches contact 1's detail with no body and unwraps contactInfo, which carries callsNum,
        // evaluated and the replies tree used by the assertions.
        return new JSONObject(api(backend, token, "/xilin/recommendation/contactInfo/1/detail/", null)).getJSONObject("contactInfo");
    }

    @Test
    public void theDetailShowsTheContactAndDialingCountsTheCall() throws Exception {
        NeignberRecommandDetailActivity screen = open();
        assertEquals("13900000000", screen.phoneText.getText().toString());
        assertEquals("24小时上门", screen.descriptionText.getText().toString());
        assertEquals("0次拨打", screen.reliableText.getText().toString());
        tap(screen.phoneText);
        Intent dial = AppTestSupport.nextStarted(2000);
        assertNotNull(dial);
        assertEquals("tel:13900000000", dial.getDataString());
        // Polls for up to 5000 ms; an exception while reading counts as not yet, so the wait
        // retries rather than failing at once.
        assertTrue(AppTestSupport.waitUntil(() -> {
            try {
                return contact().getInt("callsNum") == 1;
            } catch (Exception e) {
                return false;
            }
        }, 5000));
    }

    @Test
    public void theAddressOpensTheMapAndTheLikersAreListed() throws Exception {
        // Likes contact 1 as the owner through the API with an empty JSON body before the screen
        // opens, so the liker list has an entry to show.
        api(backend, token, "/xilin/recommendation/contactInfo/1/evaluate/publish/", "{}");
        NeignberRecommandDetailActivity screen = open();
        assertEquals("小区南门旁", screen.addressText.getText().toString());
        tap(screen.addressContainer);
        Intent map = AppTestSupport.nextStarted(2000);
        assertNotNull(map);
        assertEquals(BaiduMapViewActivity.class.getName(), map.getComponent().getClassName());
        // Latitude is compared with a 1e-6 tolerance because it is a double extra; the default of
        // 0 for a missing extra would fail.
        assertEquals(31.2305, map.getDoubleExtra("lat", 0), 1e-6);
        assertEquals("刘师傅开锁", map.getStringExtra("positionname"));

        tap(screen.zanUserContainer);
        Intent likers = AppTestSupport.nextStarted(2000);
        assertNotNull(likers);
        // The liker list is chosen by the int extra type, which must be 4 here.
        assertEquals(4, likers.getIntExtra("type", 0));
        // The started Intent is built into a real activity to prove that it actually lists the
        // liker.
        android.app.Activity list = AppTestSupport.build(likers);
        assertTrue(AppTestSupport.waitUntil(() -> findText(layOut(list.findViewById(android.R.id.content)), "张三") != null, 10000));
    }

    @Test
    public void commentingPublishes() throws Exception {
        NeignberRecommandDetailActivity screen = open();
        // Opens the comment box and sends it empty, which must be refused with a toast before any
        // text is typed.
        tap(screen.findViewById(R.id.write_commit));
        tap(screen.findViewById(R.id.commit_now));
        assertTrue(toastSays("评论内容不能为空！"));
        ((EditText) screen.findViewById(R.id.content_to_commit)).setText("师傅很靠谱");
        tap(screen.findViewById(R.id.commit_now));
        assertTrue("the comment appears",
                AppTestSupport.waitUntil(() -> findText(layOut(screen.detailContent), "师傅很靠谱") != null, 10000));
        // The server must hold the text as the first top-level reply of the contact.
        assertEquals("师傅很靠谱", contact().getJSONArray("replies").getJSONObject(0).getString("content"));
    }

    @Test
    public void replyingToAComment() throws Exception {
        // Another account posts the comment first, so the owner's reply below is addressed to that
        // user, expected as id 2.
        api(backend, AppTestSupport.loginToken(backend, "13800000002", "committee123"), "/xilin/recommendation/contactInfo/reply/publish/",
                "{\"contactInfoId\":1,\"content\":\"贵不贵？\"}");
        NeignberRecommandDetailActivity screen = open();
        assertTrue(AppTestSupport.waitUntil(() -> findText(layOut(screen.detailContent), "贵不贵？") != null, 10000));
        // Tapping a comment's text puts the input into reply mode for it, so commit_now publishes
        // a nested reply instead of a new comment.
        tap(findText(screen.detailContent, "贵不贵？"));
        ((EditText) screen.findViewById(R.id.content_to_commit)).setText("一次八十");
        tap(screen.findViewById(R.id.commit_now));
        assertTrue("the reply appears", AppTestSupport.waitUntil(() -> findText(layOut(screen.detailContent), "一次八十") != null, 10000));
        // The reply sits in the replies array of the first top-level comment, not beside it.
        JSONObject reply = contact().getJSONArray("replies").getJSONObject(0).getJSONArray("replies").getJSONObject(0);
        assertEquals("一次八十", reply.getString("content"));
        assertEquals(2, reply.getJSONObject("toUser").getInt("id"));
    }

    @Test
    public void likingAndUnliking() throws Exception {
        NeignberRecommandDetailActivity screen = open();
        // relieble_num is the like counter next to zan_container.
        TextView count = screen.findViewById(R.id.relieble_num);
        tap(screen.findViewById(R.id.zan_container));
        assertTrue(AppTestSupport.waitUntil(() -> "1".equals(count.getText().toString()), 10000));
        // Each tap on zan_container toggles the like: the first sets the count to 1 and evaluated
        // to true, the second clears both.
        assertTrue(contact().getBoolean("evaluated"));
        tap(screen.findViewById(R.id.zan_container));
        assertTrue(AppTestSupport.waitUntil(() -> "0".equals(count.getText().toString()), 10000));
        assertEquals(false, contact().getBoolean("evaluated"));
    }

    @Test
    public void theRecommenderDeletesIt() throws Exception {
        NeignberRecommandDetailActivity screen = open();
        // the title's menu item 删除 (a DroppyMenuPopup) calls back here
        screen.call(null, R.id.shanchu);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog's positive button deletes the contact and closes the screen;
        // isFinishing is polled because the close follows the server's answer.
        assertTrue("the screen closes", AppTestSupport.waitUntil(screen::isFinishing, 10000));
        // After deletion, the detail API answers with ret 121014 instead of a contact; the raw
        // response text is searched for it.
        assertTrue(api(backend, token, "/xilin/recommendation/contactInfo/1/detail/", null).contains("\"ret\":\"121014\""));
    }

    @Test
    public void categoriesLeadToTheirListAndItsContacts() {
        NeignberRecommandCategoryActivity categories = (NeignberRecommandCategoryActivity) AppTestSupport.build(
                new Intent(AppTestSupport.app(), NeignberRecommandCategoryActivity.class));
        assertTrue("the categories show", AppTestSupport.waitUntil(
                () -> findText(layOut(categories.findViewById(R.id.neignber_recommand_list)), "维修") != null, 10000));
        // Tapping 维修 starts the list screen with the category id as the int extra "id", expected
        // to be 2.
        tap(findText(categories.findViewById(R.id.neignber_recommand_list), "维修"));
        Intent listIntent = AppTestSupport.nextStarted(2000);
        assertNotNull(listIntent);
        assertEquals(2, listIntent.getIntExtra("id", 0));

        // The list is built from that very Intent, so it loads category 2 as the app would.
        NeignberRecommandListActivity list = (NeignberRecommandListActivity) AppTestSupport.build(listIntent);
        assertTrue("the contact is listed", AppTestSupport.waitUntil(() -> findText(layOut(list.recommandList), "刘师傅开锁") != null, 10000));
        tap(findText(list.recommandList, "刘师傅开锁"));
        Intent detail = AppTestSupport.nextStarted(2000);
        assertNotNull(detail);
        assertEquals(NeignberRecommandDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The list passes the contact's id, 1, on to the detail screen.
        assertEquals(1, detail.getIntExtra("id", 0));
    }
}
