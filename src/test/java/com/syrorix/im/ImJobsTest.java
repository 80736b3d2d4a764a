/*
 * Exercises the IM library end to end against the IM replacement server. Each test logs the
 * library in, drives it through LTIMClient or LTDiscussManager, and checks the effect on a
 * raw-socket ImPeer or in the library's own state. Callbacks arrive later, so results are stored
 * in arrays or copy-on-write lists and polled with AppTestSupport.waitUntil, which also idles the
 * main looper. Each test uses its own user names, such as alice3 and bob3. After every test the
 * library logs out and the server stops.
 */
package com.syrorix.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrorix.im.chat.LTChatType;
import com.syrorix.im.chat.LTMState;
import com.syrorix.im.entity.LTConversation;
import com.syrorix.im.entity.LTMessage;
import com.syrorix.im.logic.LTChatManager;
import com.syrorix.im.discuss.LTAddDiscussUserDelegate;
import com.syrorix.im.discuss.LTCreateDiscussDelegate;
import com.syrorix.im.discuss.LTQuitDiscussDelegate;
import com.syrorix.im.logic.LTDiscussManager;
import com.syrorix.im.logic.LTIMClient;
import com.syrorix.im.logic.LTUserManager;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.XilinTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.im.ImServer;

/** The IM library's jobs through its public API, against the IM replacement the app's im_url names. */
@RunWith(XilinTestRunner.class)
public class ImJobsTest {

    ImServer server;

    /** What the library told its message listener. */
    final List<LTMessage> received = new CopyOnWriteArrayList<>();
    /**
     * Filled from onMessageWithDraw; withdrawsASentMessage waits for it to become non-empty.
     */
    final List<LTMessage> withdrawn = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() {
        server = (ImServer) AppTestSupport.startImIfPresent();
    }

    @After
    public void logoutAndStop() {
        LTIMClient.getUserManager().logout();
        // The wait's result is ignored, so a slow disconnect does not fail the test, and the
        // server is stopped either way.
        AppTestSupport.waitUntil(() -> !LTIMClient.isIMConnected(), 5000);
        server.stop();
    }

    /** Logs the library in as uid and listens to its messages. */
    void login(String uid) {
        // the app's signed-in user is this IM user (its notifications read the IM user name)
        com.syrorix.xilin.bean.User.getInstance().setHxUsername(uid);
        // A one-element array lets the anonymous listener record its outcome for the polling
        // below; null means no answer yet.
        final String[] result = new String[1];
        LTIMClient.getUserManager().login(uid, "secret", true, new LTUserManager.LTLoginListener() {
            public void onLoginStart() { }
            public void onLoginSuccess() { result[0] = "ok"; }
            public void onLoginFailed(String code, String detail) { result[0] = "failed " + code + " " + detail; }
            public void onLoginConnectFailed() { result[0] = "connect failed"; }
            public void onLoginCanceled() { result[0] = "canceled"; }
            public void onLoginTimeout() { result[0] = "timeout"; }
            public void onLoginReqSendFailed() { result[0] = "send failed"; }
            public void onLoginReqSendSuccess() { }
        });
        // Any terminal callback ends the wait, and the next assertion shows which one fired, for
        // example "failed <code> <detail>".
        assertTrue("login answered", AppTestSupport.waitUntil(() -> result[0] != null, 10000));
        assertEquals("ok", result[0]);
        // received and withdrawn are filled from here; batched deliveries through onNewMessages
        // are added as whole lists.
        LTIMClient.getChatManager().addMessageListener(new LTChatManager.LTMessageListener() {
            public void onNewMessage(LTMessage message) { received.add(message); }
            public void onNewMessages(LTChatManager.LTNewMsgType type, LTChatType chatType, String id, String name, List<LTMessage> list) { received.addAll(list); }
            public void onMessageSateChange(LTMessage message) { }
            public void onMessagesRead(String from, LTChatType type) { }
            public void onMessageDelete(LTMessage message) { }
            public void onMessageWithDraw(LTMessage message) { withdrawn.add(message); }
        });
    }

    /**
     * Scans every conversation for the one whose uid matches; returns null when none does.
     */
    LTConversation conversation(String uid) {
        for (LTConversation c : LTIMClient.getConversionManager().findConversationsNoneRxjava(null)) {
            if (uid.equals(c.getUid())) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void sendsAText() throws Exception {
        login("alice3");
        try (ImPeer bob = new ImPeer(server.socketPort(), "bob3")) {
            LTIMClient.getChatManager().sendText("bob3", "Bob", "Alice", "早上好", LTChatType.USER);
            // The peer's raw stream must contain the text, which shows the message crossed the
            // server. Then the library must mark its last message to bob3 as SEND_SUCCESS within 5
            // s.
            bob.await("早上好");
            assertTrue(AppTestSupport.waitUntil(() -> {
                LTMessage last = LTIMClient.getChatManager().getLastLTMessage("bob3", LTChatType.USER);
                return last != null && last.getState() == LTMState.SEND_SUCCESS;
            }, 5000));
        }
    }
    @Test
    public void marksRead() throws Exception {
        login("alice4");
        try (ImPeer bob = new ImPeer(server.socketPort(), "bob4")) {
            // The peer sends while alice4 is online, so this is a live delivery, and the unread
            // count for bob4 must reach exactly 1.
            bob.sendText("chat", "alice4", "在吗");
            assertTrue(AppTestSupport.waitUntil(() -> LTIMClient.getChatManager().countUnRead("bob4", LTChatType.USER) == 1, 10000));
            // After marking the chat read, both the chat manager's count and the conversation
            // object are checked for 0.
            LTIMClient.getChatManager().updateMessagesRead("bob4", LTChatType.USER);
            assertTrue(AppTestSupport.waitUntil(() -> LTIMClient.getChatManager().countUnRead("bob4", LTChatType.USER) == 0, 5000));
            assertEquals(0, conversation("bob4").getUnReadCount());
        }
    }

    @Test
    public void fetchesHistorySentWhileOffline() throws Exception {
        // Both messages are sent and the peer disconnects before alice5 logs in. Awaiting the
        // returned seq, such as p1, waits until the server's output contains it.
        try (ImPeer bob = new ImPeer(server.socketPort(), "bob5")) {
            bob.await(bob.sendText("chat", "alice5", "第一条"));
            bob.await(bob.sendText("chat", "alice5", "第二条"));
        }
        login("alice5");
        // The two messages sent while alice5 was away must reach the library on login and count as
        // 2 unread.
        assertTrue(AppTestSupport.waitUntil(() -> LTIMClient.getChatManager().countUnRead("bob5", LTChatType.USER) == 2, 10000));
        final List<LTMessage> history = new CopyOnWriteArrayList<>();
        // The lists emitted by queryMessages are collected, and the assertions below require them
        // oldest first.
        LTIMClient.getChatManager().queryMessages("bob5", LTChatType.USER).subscribe(history::addAll);
        assertTrue(AppTestSupport.waitUntil(() -> history.size() == 2, 10000));
        assertEquals("第一条", history.get(0).getContent());
        assertEquals("第二条", history.get(1).getContent());
    }

    @Test
    public void withdrawsASentMessage() throws Exception {
        login("alice6");
        try (ImPeer bob = new ImPeer(server.socketPort(), "bob6")) {
            LTIMClient.getChatManager().sendText("bob6", "Bob", "Alice", "发错了", LTChatType.USER);
            bob.await("发错了");
            final LTMessage[] sent = new LTMessage[1];
            // The sent message is captured from the library, because withDrawMessage is given the
            // library's own LTMessage.
            assertTrue(AppTestSupport.waitUntil(() -> {
                sent[0] = LTIMClient.getChatManager().getLastLTMessage("bob6", LTChatType.USER);
                return sent[0] != null && sent[0].getState() == LTMState.SEND_SUCCESS;
            }, 5000));
            LTIMClient.getChatManager().withDrawMessage(sent[0]);
            // The peer must see a withdraw element. Then the sender side must report through
            // onMessageWithDraw, and the chat's last message must become a NOTICE.
            bob.await("<withdraw");
            assertTrue(AppTestSupport.waitUntil(() -> !withdrawn.isEmpty(), 5000));
            LTMessage notice = LTIMClient.getChatManager().getLastLTMessage("bob6", LTChatType.USER);
            assertEquals(com.syrorix.im.chat.LTMType.NOTICE, notice.getMessageType());
            assertEquals("你撤回了一条消息", notice.getContent());
        }
    }

    @Test
    public void discussionGroupCreateAddSendQuit() throws Exception {
        login("alice7");
        try (ImPeer bob = new ImPeer(server.socketPort(), "bob7");
             ImPeer carol = new ImPeer(server.socketPort(), "carol7")) {
            // Slots for the three asynchronous answers: create (the discussion id or a failure
            // text), add and quit.
            final String[] result = new String[3];
            // bob7 joins at creation and carol7 is added afterwards, so the send below checks that
            // a member added later also receives group messages.
            LTDiscussManager.getManager().createDiscuss("邻居群", Arrays.asList("bob7"), new LTCreateDiscussDelegate() {
                public void onCreateStart() { }
                public void onCreateSuccess(String discussId) { result[0] = discussId; }
                public void onCreateFailed(String code, String msg) { result[0] = "failed " + code + " " + msg; }
            });
            assertTrue(AppTestSupport.waitUntil(() -> result[0] != null, 10000));
            final String id = result[0];
            LTDiscussManager.getManager().addUsers(id, Arrays.asList("carol7"), new LTAddDiscussUserDelegate() {
                public void onAddStart() { }
                public void onAddSuccess(String discussId) { result[1] = "ok"; }
                public void onAddFailed(String code, String msg) { result[1] = "failed " + code + " " + msg; }
            });
            assertTrue(AppTestSupport.waitUntil(() -> result[1] != null, 10000));
            assertEquals("ok", result[1]);

            // DISCUSS sends to the discussion id, and both peers must see the text.
            LTIMClient.getChatManager().sendText(id, "邻居群", "Alice", "开会啦", LTChatType.DISCUSS);
            bob.await("开会啦");
            carol.await("开会啦");

            LTDiscussManager.getManager().quitDiscuss(id, "alice7", new LTQuitDiscussDelegate() {
                public void onQuitStart() { }
                public void onQuitSuccess() { result[2] = "ok"; }
                public void onQuitFailed(String code, String msg) { result[2] = "failed " + code + " " + msg; }
            });
            assertTrue(AppTestSupport.waitUntil(() -> result[2] != null, 10000));
            assertEquals("ok", result[2]);
            // the group goes on without her
            bob.await(bob.sendText("discuss", id, "她走了"));
            // carol receiving bob's message after alice7 quit shows the discussion still works for
            // the remaining members.
            carol.await("她走了");
        }
    }

    @Test
    public void logsOut() {
        login("alice8");
        LTIMClient.getUserManager().logout();
        // Logout must close the library's connection, and the server must stop listing alice8 as
        // online; isUserLogin must be false as well.
        assertTrue(AppTestSupport.waitUntil(() -> !LTIMClient.isIMConnected() && !server.isOnline("alice8"), 5000));
        assertTrue(!LTIMClient.isUserLogin());
    }

    @Test
    public void logsInAgainAfterTheConnectionDrops() {
        login("alice9");
        // a second login while connected returns at once
        LTIMClient.getUserManager().login("alice9", "secret", true, null);
        // Stopping the server drops the connection, and the library must notice within 5 s.
        server.stop();
        assertTrue(AppTestSupport.waitUntil(() -> !LTIMClient.isIMConnected(), 5000));
        // The new server listens on the port from im_url, the same one the library connected to
        // before.
        server = (ImServer) AppTestSupport.startImIfPresent();
        assertTrue("the library logs in again", AppTestSupport.waitUntil(() -> {
            // autoLogin is retried on each poll until the library is connected and the server
            // lists alice9 as online, for up to 15 s.
            LTIMClient.getUserManager().autoLogin();
            return LTIMClient.isIMConnected() && server.isOnline("alice9");
        }, 15000));
    }
}
