/*
 * Drives the app's chat screens under Robolectric against an in-process IM server replacement.
 * Each test logs the app in to IM. A neighbour then connects over a raw socket and writes the
 * server's XML protocol, and the test checks the message hub, the group list, the notifications or
 * the chat screen. The server is started before each test. After each test the client logs out,
 * the disconnect is awaited and the server is stopped, so no session carries over to the next
 * test. memberOf and openChat fill the User singleton before logging in; text, find and shown walk
 * the decor view tree; Neighbour keeps a second logged-in user whose received bytes the tests
 * search.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.chat.LTMState;
import com.syrorix.im.logic.LTIMClient;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.bean.ChatType;
import com.syrorix.xilin.bean.ChatUserInfo;
import com.syrorix.xilin.bean.ImUserBean;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import replacement.backend.BackendServer;
import replacement.im.ImServer;

/** The chat on the IM library: the app's login logs in to IM; the message hub and the group list show unread chats and open them. */
@RunWith(XilinTestRunner.class)
public class ChatTest {

    /**
     * Set anew before each test and cast from what startImIfPresent returns; the tests use its
     * socket port, createDiscuss and isOnline.
     */
    ImServer server;

    @Before
    public void startServer() {
        server = (ImServer) AppTestSupport.startImIfPresent();
    }

    @After
    public void stopServer() {
        // Logs out and waits for the connection to drop before stopping the server, so the next
        // test's login starts from an unconnected client. The wait's result is not asserted, so a
        // slow disconnect does not fail the test.
        LTIMClient.getUserManager().logout();
        AppTestSupport.waitUntil(() -> !LTIMClient.isIMConnected(), 5000);
        server.stop();
    }

    /** Makes me (by IM name) a member of the app's group of this id and logs me in to IM, as the app's start does. */
    private static void memberOf(int id, String groupId, String name, String me) {
        // The group becomes the only entry of User's groups, replacing any earlier ones. It has
        // join true and type "2"; id is the app's group number and groupId the IM discussion id.
        User.CommunityGroupBean group = new User.CommunityGroupBean();
        group.setId(id);
        group.setGroupId(groupId);
        group.setGroupname(name);
        group.setType("2");
        group.setJoin(true);
        User.getInstance().setGroups(new ArrayList<>(Collections.singletonList(group)));
        // The IM name is set before the login manager logs in, and the login gets 10000 ms to show
        // through isUserLogin.
        User.getInstance().setHxUsername(me);
        SyrorixApplication.getInstance().getLoginManager().login(me, "secret");
        assertTrue(AppTestSupport.waitUntil(LTIMClient::isUserLogin, 10000));
    }

    /** Finds the view showing exactly this text. */
    static TextView text(View v, String text) {
        // Matches only a shown view whose whole text equals the argument, so a hidden copy or a
        // longer text containing it is skipped. contentEquals compares characters, so spanned text
        // still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return (TextView) v;
        }
        // Children are searched in order, depth first, and the first hit wins; a non-matching leaf
        // yields null.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void neighboursChatIsListedWithUnreadCountAndOpens() throws Exception {
        // Logs in as zhang1 with no group set, so only the one-to-one chat is expected in the hub.
        User.getInstance().setHxUsername("zhang1");
        User.getInstance().setName("张三");
        SyrorixApplication.getInstance().getLoginManager().login("zhang1", "secret");
        assertTrue(AppTestSupport.waitUntil(LTIMClient::isUserLogin, 10000));

        // a neighbour, logged in elsewhere, writes with the app's extras (nickname, xilinUserId, avator)
        try (Socket peer = new Socket("127.0.0.1", server.socketPort())) {
            OutputStream out = peer.getOutputStream();
            // The whole exchange is one write: the session opening tag, a base login for li1, and
            // an MID_IM chat message to zhang1 whose ext carries the nickname, xilinUserId and
            // avator extras.
            out.write(("<?xml version='1.0' encoding='utf-8' ?><session>"
                    + "<message type=\"request\" module=\"base\" seq=\"1\"><login id=\"li1@YOUR_APP_ID\" passwd=\"pw\" platform=\"android\" resource=\"phone\" violent=\"true\"/></message>"
                    + "<message type=\"request\" module=\"MID_IM\" seq=\"2\"><message type=\"chat\" to=\"zhang1@YOUR_APP_ID\" time=\"2026-12-17 03:00:00\" fromname=\"李四\">"
                    + "<ext type=\"chat\"><nickname>李四</nickname><xilinUserId>2</xilinUserId><avator>http://127.0.0.1:9/avatar.png</avator></ext><body>晚上好</body></message></message>")
                    .getBytes(StandardCharsets.UTF_8));
            out.flush();
            // li1's user chat reaching one unread message shows that the message arrived before
            // the socket closes at the end of the try block.
            assertTrue(AppTestSupport.waitUntil(() -> LTIMClient.getChatManager().countUnRead("li1", LTChatType.USER) == 1, 10000));
        }

        Activity hub = AppTestSupport.build(new Intent(AppTestSupport.app(), XiaoxiActivity.class));
        // The condition never holds and the result is discarded, so the call is used only for the
        // time it lets pass before the hub is searched.
        AppTestSupport.waitUntil(() -> false, 300);
        TextView name = text(hub.getWindow().getDecorView(), "李四");
        assertNotNull(AppTestSupport.dump(hub), name);
        View row = name;
        // Climbs from the name label to the enclosing content_container. The message and the
        // unread badge are then looked up only inside that row, so values from another row can't
        // match.
        while (row.getId() != R.id.content_container) {
            row = (View) row.getParent();
        }
        assertNotNull(text(row, "晚上好"));
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_count)).getText().toString());

        // The click must start a chat; that intent is built into ChatActivity, whose title shows
        // the neighbour's nickname.
        row.performClick();
        Intent chat = AppTestSupport.nextStarted(2000);
        assertNotNull(chat);
        Activity screen = AppTestSupport.build(chat);
        assertEquals(ChatActivity.class, screen.getClass());
        assertEquals("李四", ((CustTitle) screen.findViewById(R.id.title)).centerText.getText().toString());
    }
    @Test
    public void groupChatShowsUnreadWhileListedAndOpens() throws Exception {
        // createDiscuss returns the IM id of li2's discussion with zhang2; memberOf ties it to app
        // group 7, the same number the message's ext sends as groupId.
        String groupId = server.createDiscuss("li2", "3号楼邻居", "zhang2");
        memberOf(7, groupId, "3号楼邻居", "zhang2");

        // The list is built before the message is sent, so the test checks that a list already on
        // screen updates.
        Activity list = AppTestSupport.build(new Intent(AppTestSupport.app(), CommunityGroupListActivity.class));
        try (Socket peer = new Socket("127.0.0.1", server.socketPort())) {
            OutputStream out = peer.getOutputStream();
            out.write(("<?xml version='1.0' encoding='utf-8' ?><session>"
                    + "<message type=\"request\" module=\"base\" seq=\"1\"><login id=\"li2@YOUR_APP_ID\" passwd=\"pw\" platform=\"android\" resource=\"phone\" violent=\"true\"/></message>"
                    + "<message type=\"request\" module=\"MID_IM\" seq=\"2\"><message type=\"discuss\" id=\"" + groupId + "\" time=\"2026-12-17 03:00:00\" fromname=\"李四\">"
                    + "<ext type=\"chat\"><nickname>李四</nickname><xilinUserId>2</xilinUserId><avator>http://127.0.0.1:9/avatar.png</avator>"
                    + "<groupname>3号楼邻居</groupname><groupId>7</groupId></ext><body>明天停水</body></message></message>")
                    .getBytes(StandardCharsets.UTF_8));
            out.flush();
            // the list redraws on the next frame
            assertTrue(AppTestSupport.waitUntil(() -> {
                // Each poll idles the main looper for 20 ms so the redraw runs, then looks for any
                // shown view reading exactly "1", the badge.
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return text(list.getWindow().getDecorView(), "1") != null;
            }, 10000));
        }
        // The parent of the group name label is taken as the row; its badge and last message are
        // read from it.
        View row = (View) text(list.getWindow().getDecorView(), "3号楼邻居").getParent();
        assertEquals("1", ((TextView) row.findViewById(R.id.group_badge)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.last_message)).getText().toString().contains("明天停水"));

        row.performClick();
        Activity screen = AppTestSupport.build(AppTestSupport.nextStarted(2000));
        assertEquals(ChatActivity.class, screen.getClass());
        assertEquals("3号楼邻居", ((CustTitle) screen.findViewById(R.id.title)).centerText.getText().toString());
    }
    @Test
    public void aGroupMessageWithNoScreenOpenIsNotifiedAndItsTapCarriesTheGroup() throws Exception {
        // Like the group list test but with group 9 and no activity built, so the message can only
        // surface as a notification.
        String groupId = server.createDiscuss("li3", "5号楼邻居", "zhang3");
        memberOf(9, groupId, "5号楼邻居", "zhang3");

        android.app.NotificationManager notifications = (android.app.NotificationManager)
                AppTestSupport.app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The constructor logs li3 in and returns once the server sees him online; leaving the try
        // block closes his socket.
        try (Neighbour li = new Neighbour(server, "li3")) {
            li.write("<message type=\"request\" module=\"MID_IM\" seq=\"2\"><message type=\"discuss\" id=\"" + groupId + "\" time=\"2026-12-17 03:00:00\" fromname=\"李四\">"
                    + "<ext type=\"chat\"><nickname>李四</nickname><xilinUserId>2</xilinUserId><avator>http://127.0.0.1:9/avatar.png</avator>"
                    + "<groupname>5号楼邻居</groupname><groupId>9</groupId></ext><body>楼下有快递</body></message></message>");
            assertTrue("the message is notified", AppTestSupport.waitUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 10000));
        }
        // The first notification's contentIntent is unwrapped through its shadow to the intent it
        // would start. It must target ChatActivity and carry the group name, and it must carry the
        // app group number as a string.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("5号楼邻居", tap.getStringExtra("groupname"));
        // the id GroupInformationActivity loads the group by, which ChatActivity hands on
        assertEquals("9", tap.getStringExtra("id"));
    }

    @Test
    public void theAppsLoginLogsInToImAsTheCommunitysImUser() throws Exception {
        // The backend is stopped in finally even when an assertion fails; the IM server is stopped
        // separately by stopServer.
        BackendServer backend = AppTestSupport.startBackend();
        try {
            // With the owner's token stored, launching must reach MainActivity, and IM must then
            // log in and connect without the test calling login.
            AppTestSupport.returningUser();
            PreferenceUtil.putPreference(AppTestSupport.app(), "tocken",
                    AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD));
            AppTestSupport.launch();
            Activity main = AppTestSupport.next(10000);
            assertEquals(MainActivity.class, main.getClass());
            assertTrue(AppTestSupport.waitUntil(() -> LTIMClient.isUserLogin() && LTIMClient.isIMConnected(), 10000));
            // The IM name is read from the current community, and the server must see exactly that
            // user online.
            String imUser = AppUtils.getCurrentCommunity().getHxUsername();
            assertTrue(imUser, server.isOnline(imUser));
        } finally {
            backend.stop();
        }
    }

    /** Idles past the next frame, so the message list lays out its new rows. */
    static TextView shown(Activity screen, String text) {
        // Used inside waitUntil conditions, so each poll advances the UI by 20 ms before
        // searching.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return text(screen.getWindow().getDecorView(), text);
    }

    /** The first view of this class, depth first. */
    static <T extends View> T find(View v, Class<T> type) {
        // The view itself is checked before its children, so a matching ViewGroup returns itself.
        // Nothing matching yields null.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The neighbour, logged in to the IM replacement elsewhere over a plain socket; keeps what the server sends him. */
    static class Neighbour implements AutoCloseable {
        /**
         * received is a StringBuffer because the reader thread appends to it while the test thread
         * reads it.
         */
        final Socket socket;
        final StringBuffer received = new StringBuffer();

        Neighbour(ImServer server, String uid) throws Exception {
            socket = new Socket("127.0.0.1", server.socketPort());
            // Copies each chunk read into received as UTF-8. The loop ends at end of stream or on
            // the exception that close() causes.
            Thread reader = new Thread(() -> {
                try (InputStream in = socket.getInputStream()) {
                    byte[] b = new byte[8192];
                    for (int n; (n = in.read(b)) > 0; ) {
                        received.append(new String(b, 0, n, StandardCharsets.UTF_8));
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            });
            // Daemon, so a reader still blocked on the socket never keeps the JVM running.
            reader.setDaemon(true);
            reader.start();
            // Opens the session and logs uid in. The session tag stays open because later writes
            // continue the same stream.
            write("<?xml version='1.0' encoding='utf-8' ?><session>"
                    + "<message type=\"request\" module=\"base\" seq=\"1\"><login id=\"" + uid + "@YOUR_APP_ID\" passwd=\"pw\" platform=\"android\" resource=\"phone\" violent=\"true\"/></message>");
            // The constructor only returns once uid is online, so the test's writes come from a
            // logged-in user.
            assertTrue(AppTestSupport.waitUntil(() -> server.isOnline(uid), 5000));
        }

        void write(String s) throws Exception {
            // Each write is flushed at once, so every fragment reaches the server before the test
            // starts waiting.
            socket.getOutputStream().write(s.getBytes(StandardCharsets.UTF_8));
            socket.getOutputStream().flush();
        }

        @Override
        public void close() throws Exception {
            // Closing the socket ends the reader thread through the exception its read throws.
            socket.close();
        }
    }

    /** Logs in to IM as me and opens the chat with the neighbour as his page does: him stored, my name, id and avatar in the extras. */
    static Activity openChat(String me, String neighbour) {
        // Logs in as me, named 张三, and stores the neighbour in the ImUserBox as 李四 with
        // xilinUserId "2". ChatActivity is then started from a plain throwaway Activity. The
        // extras carry my xilinUserId 1, an empty avatar and my nickname, which a sent message is
        // checked to include.
        User.getInstance().setHxUsername(me);
        User.getInstance().setName("张三");
        SyrorixApplication.getInstance().getLoginManager().login(me, "secret");
        assertTrue(AppTestSupport.waitUntil(LTIMClient::isUserLogin, 10000));
        ImUserBean li = new ImUserBean();
        li.setImUserId(neighbour);
        li.setName("李四");
        li.setXilinUserId("2");
        SyrorixApplication.getInstance().getImUserBox().put(li);
        Bundle extras = new Bundle();
        extras.putInt("xilinUserId", 1);
        extras.putString("avator", "");
        extras.putString("nickname", "张三");
        ChatActivity.start(Robolectric.setupActivity(Activity.class), new ChatUserInfo("", neighbour, ChatType.TYPE_USER.typeName, "李四", "张三"), extras);
        // ChatActivity.start only starts an intent; it is taken from the started queue and built
        // into the returned screen.
        return AppTestSupport.build(AppTestSupport.nextStarted(2000));
    }

    @Test
    public void chatScreenSendsATextAndShowsTheNeighboursReply() throws Exception {
        try (Neighbour li = new Neighbour(server, "li3")) {
            Activity screen = openChat("zhang3", "li3");
            View root = screen.getWindow().getDecorView();

            // Types into the first EditText in the tree and taps 发送. The text must then show on
            // screen and reach the neighbour's stream together with my nickname.
            find(root, EditText.class).setText("早上好");
            text(root, "发送").performClick();
            assertTrue(AppTestSupport.dump(screen), AppTestSupport.waitUntil(() -> shown(screen, "早上好") != null, 5000));
            assertTrue(AppTestSupport.waitUntil(() -> li.received.indexOf("早上好") >= 0, 10000));
            assertTrue(li.received.toString(), li.received.toString().contains("<nickname>张三</nickname>"));

            // The neighbour's reply to zhang3 must appear on the open screen, and the chat's
            // unread count must fall to 0, since it is read while shown.
            li.write("<message type=\"request\" module=\"MID_IM\" seq=\"2\"><message type=\"chat\" to=\"zhang3@YOUR_APP_ID\" time=\"2026-12-17 03:00:00\" fromname=\"李四\">"
                    + "<ext type=\"chat\"><nickname>李四</nickname><xilinUserId>2</xilinUserId></ext><body>晚上好</body></message></message>");
            assertTrue(AppTestSupport.waitUntil(() -> shown(screen, "晚上好") != null, 10000));
            // read while the screen is open
            assertTrue(AppTestSupport.waitUntil(() -> LTIMClient.getChatManager().countUnRead("li3", LTChatType.USER) == 0, 5000));

            // back first closes the open emoji panel, then the screen
            View emojiPanel = (View) find(root, ViewPager.class).getParent();
            // The emoji panel is the ViewPager's parent. Tapping 表情 shows it; after 20 ms of
            // idling the grid has children, and clicking the first puts its emoji in the input.
            text(root, "表情").performClick();
            assertEquals(View.VISIBLE, emojiPanel.getVisibility());
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            GridView emojis = find(emojiPanel, GridView.class);
            emojis.performItemClick(emojis.getChildAt(0), 0, 0);
            assertEquals("\uD83D\uDE00", find(root, EditText.class).getText().toString());
            // The first back press only hides the panel and keeps the screen; the second finishes
            // it.
            screen.onBackPressed();
            assertFalse(screen.isFinishing());
            assertEquals(View.GONE, emojiPanel.getVisibility());
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void chatScreenSendsAPictureFromTheExtraPanel() throws Exception {
        // Uses li4 and zhang4, so neither the server's state nor the chat store overlaps with the
        // text test.
        try (Neighbour li = new Neighbour(server, "li4")) {
            Activity screen = openChat("zhang4", "li4");
            View root = screen.getWindow().getDecorView();
            // ＋ opens the extra panel. After idling, the parent of the 图片 label is the clickable
            // item, and it must start ImageGridActivity.
            text(root, "＋").performClick();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            ((View) text(root, "图片").getParent()).performClick();
            Intent picker = AppTestSupport.nextStarted(2000);
            assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());

            // A 60 by 40 PNG is written to the cache dir and handed back to the screen as the
            // picker's RESULT_CODE_ITEMS result, as if the user had chosen it.
            File picture = new File(AppTestSupport.app().getCacheDir(), "door.png");
            try (OutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageItem item = new ImageItem();
            item.path = picture.getPath();
            shadowOf(screen).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                    new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Collections.singletonList(item))));

            // uploaded to the file server, then sent: the neighbour gets it with its attachment, the screen shows the picture
            assertTrue(AppTestSupport.waitUntil(() -> li.received.indexOf("<attachments") >= 0, 10000));
            // Each poll idles 20 ms, then requires a view_image view that is actually shown.
            assertTrue(AppTestSupport.waitUntil(() -> {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                View image = root.findViewById(R.id.view_image);
                return image != null && image.isShown();
            }, 5000));
            // getLastLTMessage is read anew on each poll until li4's last message reaches
            // SEND_SUCCESS.
            assertTrue(AppTestSupport.waitUntil(() -> LTIMClient.getChatManager().getLastLTMessage("li4", LTChatType.USER).getState() == LTMState.SEND_SUCCESS, 10000));
        }
    }
}
