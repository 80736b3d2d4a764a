/*
 * Checks that an incoming chat message raises a system notification only after the app has gone to
 * the background. The test logs the IM client in, adds a listener that collects every new message,
 * and opens the message hub so the app is in the foreground. A second connection then writes raw
 * chat frames through the ImServer. The first message must leave no notification. After the hub is
 * paused and stopped and the application's isForeground flag has dropped, the second message must
 * leave exactly one. stopServer logs out and waits for the disconnect before stopping the server.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.entity.LTMessage;
import com.syrorix.im.logic.LTChatManager;
import com.syrorix.im.logic.LTIMClient;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.bean.User;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import replacement.im.ImServer;

/**
 * A chat message is notified only while the app is in the background. Alone in its class:
 * LTForegroundCallbacks registers once per process, with the first test's application.
 */
@RunWith(XilinTestRunner.class)
public class MessageNotificationTest {

    ImServer server;

    @Before
    public void startServer() {
        // The result of startImIfPresent is cast, so this class needs the IM server to be an
        // ImServer.
        server = (ImServer) AppTestSupport.startImIfPresent();
    }

    @After
    public void stopServer() {
        LTIMClient.getUserManager().logout();
        // Waiting for the disconnect before stopping the server means the client is not still
        // connected while the server shuts down.
        AppTestSupport.waitUntil(() -> !LTIMClient.isIMConnected(), 5000);
        server.stop();
    }

    static String chat(int seq, String text) {
        // Builds the raw request frame that the neighbour's connection writes: one chat to zhang9
        // with the sender's nickname, app user id 2 and avatar in its ext block. seq and text are
        // inserted without escaping, so text must not contain XML markup.
        return "<message type=\"request\" module=\"MID_IM\" seq=\"" + seq + "\"><message type=\"chat\" to=\"zhang9@YOUR_APP_ID\" time=\"2026-12-17 03:00:00\" fromname=\"李四\">"
                + "<ext type=\"chat\"><nickname>李四</nickname><xilinUserId>2</xilinUserId><avator>http://127.0.0.1:9/avatar.png</avator></ext><body>" + text + "</body></message></message>";
    }

    @Test
    public void noneWhileTheAppIsOnScreenOneOnceItIsInTheBackground() throws Exception {
        // The app's user is set to the IM account that chat() addresses before the login starts.
        User.getInstance().setHxUsername("zhang9");
        User.getInstance().setName("张三");
        SyrorixApplication.getInstance().getLoginManager().login("zhang9", "secret");
        assertTrue(AppTestSupport.waitUntil(LTIMClient::isUserLogin, 10000));
        // told after the app's own listener, so a message here has been through its notification
        final List<LTMessage> received = new CopyOnWriteArrayList<>();
        // Only onNewMessage matters; received.size() is the signal that a message has reached the
        // app, and the other callbacks are empty.
        LTIMClient.getChatManager().addMessageListener(new LTChatManager.LTMessageListener() {
            public void onNewMessage(LTMessage message) { received.add(message); }
            public void onNewMessages(LTChatManager.LTNewMsgType type, LTChatType chatType, String id, String name, List<LTMessage> list) { }
            public void onMessageSateChange(LTMessage message) { }
            public void onMessagesRead(String from, LTChatType type) { }
            public void onMessageDelete(LTMessage message) { }
            public void onMessageWithDraw(LTMessage message) { }
        });
        NotificationManager notifications = (NotificationManager) AppTestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // setup takes the hub through create, start and resume, which puts the app in the
        // foreground.
        ActivityController<XiaoxiActivity> hub = Robolectric.buildActivity(XiaoxiActivity.class).setup();
        // try-with-resources closes the neighbour's connection even when an assertion inside
        // fails.
        try (ChatTest.Neighbour li = new ChatTest.Neighbour(server, "li9")) {
            li.write(chat(2, "晚上好"));
            assertTrue(AppTestSupport.waitUntil(() -> received.size() == 1, 10000));
            assertEquals("no notification while the message hub is on screen", 0, shadowOf(notifications).size());

            hub.pause().stop();
            // Each poll idles the main looper for 100 ms so queued lifecycle work can run before
            // isForeground is read again.
            assertTrue("the app goes to the background", AppTestSupport.waitUntil(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return !SyrorixApplication.getInstance().isForeground;
            }, 10000));
            li.write(chat(3, "睡了吗"));
            assertTrue(AppTestSupport.waitUntil(() -> received.size() == 2, 10000));
            // Still only one notification in total: none for the first message, one for the
            // second.
            assertEquals(1, shadowOf(notifications).size());
        }
    }
}
