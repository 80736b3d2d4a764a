/*
 * Tests of a neighbour's page, OtherPersonIndexActivity, and of the details screen it leads to,
 * run against a backend started before each test, after which AppTestSupport.returningUser is
 * called. page(id) builds the page and waits until its userDetail field is filled. Only then are
 * the labels, visibility and entry Intents read, mostly through ViewDriver helpers.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.MessageDetailTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.bean.ChatUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/**
 * A neighbour's page (OtherPersonIndexActivity, extra "id"): what it says of them, the entries to
 * their votes, services, help requests, recommendations and shares, and chatting with them.
 */
@RunWith(XilinTestRunner.class)
public class NeighbourPageTest {

    BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    private OtherPersonIndexActivity page(int id) {
        OtherPersonIndexActivity page = (OtherPersonIndexActivity) AppTestSupport.build(
                new Intent(AppTestSupport.app(), OtherPersonIndexActivity.class).putExtra("id", id));
        // userDetail turning non-null marks the end of loading; the asserts read views only after
        // that.
        assertTrue("the page loads", AppTestSupport.waitUntil(() -> page.userDetail != null, 10000));
        return page;
    }

    @Test
    public void thePageShowsIdentityRolesAndSkills() throws Exception {
        AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        OtherPersonIndexActivity committee = page(2);
        assertEquals("业主", ViewDriver.text(committee, R.id.identity));
        assertEquals(View.VISIBLE, committee.findViewById(R.id.administrator).getVisibility());
        assertTrue("the committee position", ViewDriver.text(committee, R.id.position).trim().length() > 0);
        // The skills label has a trailing space after each skill, so the expected text ends with
        // one.
        assertEquals("烹饪 钢琴教学 ", ViewDriver.text(committee, R.id.job));
        assertEquals(View.GONE, committee.findViewById(R.id.forbidden).getVisibility());

        // User 3 shows a different identity and has no committee position.
        OtherPersonIndexActivity registrant = page(3);
        assertEquals("产权登记人", ViewDriver.text(registrant, R.id.identity));
        assertEquals("", ViewDriver.text(registrant, R.id.position).trim());
    }

    @Test
    public void theEntriesOpenThatNeighboursLists() throws Exception {
        AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        OtherPersonIndexActivity page = page(2);
        // The entries, screens and extra keys are parallel arrays; the key's spelling differs by
        // screen ("userId" or "userid"), and each one must carry neighbour id 2.
        int[] entries = {R.id.my_vote_container, R.id.multi_help_container, R.id.seek_help_container,
                R.id.shared_message_container, R.id.message_container};
        Class<?>[] screens = {ToupiaoListActivity.class, OthersMultiHelpActivity.class, OthersSeekHelpActivity.class,
                NeignberRecommandListActivity.class, OthersSharedMessageActivity.class};
        String[] keys = {"userId", "userid", "userid", "userId", "userid"};
        for (int i = 0; i < entries.length; i++) {
            tap(page.findViewById(entries[i]));
            Intent opened = AppTestSupport.nextStarted(2000);
            assertNotNull(screens[i].getSimpleName(), opened);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals(screens[i].getSimpleName(), 2, opened.getIntExtra(keys[i], 0));
        }
    }

    @Test
    public void chattingOpensTheChatWithTheirImUser() throws Exception {
        AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        OtherPersonIndexActivity page = page(2);
        tap(page.findViewById(R.id.online_container));
        Intent chat = AppTestSupport.nextStarted(2000);
        assertNotNull("the chat opens", chat);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatUserInfo info = chat.getParcelableExtra("chat_info");
        // The chat is addressed to the neighbour's IM id "xl2", and xilinUserId carries 1.
        assertEquals("xl2", info.userId);
        assertEquals(1, chat.getIntExtra("xilinUserId", 0));
    }

    @Test
    public void theirDetailsShowTheSkillsInFullAndKeepAHiddenPhoneHidden() throws Exception {
        AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        android.app.Activity details = AppTestSupport.build(new Intent(AppTestSupport.app(), OthersPersonalDetailActivity.class).putExtra("id", 2));
        assertTrue("the details load", ViewDriver.shows(details, "李四"));
        assertTrue(ViewDriver.shows(details, "女"));
        assertTrue(ViewDriver.shows(details, "读书/"));
        assertTrue(ViewDriver.shows(details, "13800000002"));
        // The details screen joins the skills with two spaces; tapping them opens TipsShowActivity
        // with the title "职业技能" and the full text.
        ViewDriver.tapText(details, "烹饪  钢琴教学");
        Intent tips = AppTestSupport.nextStarted(2000);
        assertNotNull("the skills open in full", tips);
        assertEquals(TipsShowActivity.class.getName(), tips.getComponent().getClassName());
        assertEquals("职业技能", tips.getStringExtra("title"));
        assertEquals("烹饪  钢琴教学", tips.getStringExtra("tips"));

        android.app.Activity hidden = AppTestSupport.build(new Intent(AppTestSupport.app(), OthersPersonalDetailActivity.class).putExtra("id", 3));
        assertTrue(ViewDriver.shows(hidden, "王五"));
        // User 3 hides the number, so the details screen removes the phone row and the page
        // disables its dial button.
        assertEquals(View.GONE, hidden.findViewById(R.id.phone_number_container).getVisibility());
        OtherPersonIndexActivity page = page(3);
        assertTrue("no number to dial", !page.findViewById(R.id.phone_container).isEnabled());
    }

    @Test
    public void reportingANeighbourOpensTheFormButNotForATenantUnderReview() throws Exception {
        AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        OtherPersonIndexActivity page = page(2);
        // the menu item 举报 of the page's DroppyMenuPopup calls back here
        page.call(null, R.id.jubao);
        Intent report = AppTestSupport.nextStarted(2000);
        assertNotNull("the report form opens", report);
        assertEquals(XilinWebviewActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("举报", report.getStringExtra("title"));
        // The report URL must carry these query parameters, in this exact order, since it is a
        // substring check.
        assertTrue(report.getStringExtra("url"), report.getStringExtra("url").contains("complainedUserId=2&moduleId=2&moduleType=5&communityId=1"));

        // A tenant under review gets the waiting dialog instead, and no screen starts within 300
        // ms.
        AppTestSupport.signIn(backend, "13800000004", "tenant123");
        OtherPersonIndexActivity asTenant = page(2);
        asTenant.call(null, R.id.jubao);
        com.afollestad.materialdialogs.MaterialDialog wait = (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("您的身份认证还在审核中，请耐心等待...", wait.getContentView().getText().toString());
        assertEquals(null, AppTestSupport.nextStarted(300));
    }
}
