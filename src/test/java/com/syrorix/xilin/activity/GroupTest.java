/*
 * Tests group chats end to end: the screens that create a group and manage it, the backend's group
 * record, and message delivery through the IM server. The owner is signed in before each test, and
 * the token is reused for reading or changing groups directly. createGroup runs the whole creation
 * flow: the name from the input screen, the member search for 李四 and the confirm step, ending with
 * the chat intent that gives the group's "id" and "groupId". Rows in RecyclerViews are found by
 * laying the list out on a very tall area and scanning the bound holders. Checks poll the backend
 * until it reflects a change. The last test connects a raw socket as a second IM client to see
 * which messages reach the member who was removed.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorix.im.chat.LTMState;
import com.syrorix.im.entity.LTMessage;
import com.syrorix.im.logic.LTIMClient;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.ChatUserInfo;
import com.syrorix.xilin.utils.AppUtils;

import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;
import replacement.im.ImServer;

/** Group chats: creating one with chosen neighbours, its settings and its members, and its messages on the IM server. */
@RunWith(com.syrorix.xilin.XilinTestRunner.class)
public class GroupTest {

    BackendServer backend;
    String token;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        token = AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    private RecyclerView laidOut(RecyclerView list) {
        // A 1080 by 100000 area is large enough that every row gets a bound holder, so row() can
        // look up any adapter position.
        list.measure(1080, 100000);
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    /** The first row of the list whose view with this id shows the text. */
    private View row(RecyclerView list, int textId, String text) {
        laidOut(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView view = holder == null ? null : holder.itemView.findViewById(textId);
            if (view != null && view.getText().toString().contains(text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    private JSONObject group(String id) throws Exception {
        // Sends a null body and returns the "group" object of the reply.
        return new JSONObject(AppTestSupport.api(backend, token, "/xilin/group/" + id + "/info/", null)).getJSONObject("group");
    }

    /** Creates a group with 李四 through the screens; returns the chat intent it opens. */
    private Intent createGroup(String name) {
        Activity create = AppTestSupport.build(new Intent(AppTestSupport.app(), CreateGroupActivity.class));
        create.findViewById(R.id.group_name_container).performClick();
        Intent input = AppTestSupport.nextStarted(2000);
        // The input screen answers with the group's name under "tips".
        shadowOf(create).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("tips", name));
        // Confirming the name opens the member selection screen, whose result is handed back to
        // this screen further down.
        create.findViewById(R.id.title_right).performClick();
        Intent pick = AppTestSupport.nextStarted(2000);
        assertEquals(GroupMemberSelectActivity.class.getName(), pick.getComponent().getClassName());
        Activity select = AppTestSupport.build(pick);
        ((EditText) select.findViewById(R.id.search_input)).setText("李四");
        RecyclerView found = select.findViewById(R.id.court_list);
        // The search runs after the text is typed, so the test waits up to 10000 for 李四's row to
        // appear.
        assertTrue("the search finds 李四", AppTestSupport.waitUntil(() -> row(found, R.id.name, "李四") != null, 10000));
        row(found, R.id.name, "李四").performClick();
        AppTestSupport.waitUntil(() -> true, 0);
        // The confirm button shows the number chosen, here one.
        assertEquals("确定(1)", ((TextView) select.findViewById(R.id.title_right_text)).getText().toString());
        select.findViewById(R.id.title_right).performClick();
        // Handing the selection back is what makes the create screen build the group and open its
        // chat.
        shadowOf(create).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Intent chat = AppTestSupport.nextStarted(10000);
        assertNotNull("the new group's chat opens", chat);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        return chat;
    }

    @Test
    public void aGroupIsCreatedWithAChosenNeighbourAndOpens() throws Exception {
        Intent chat = createGroup("三楼邻居");
        assertEquals("三楼邻居", chat.getStringExtra("groupname"));
        JSONObject saved = group(chat.getStringExtra("id"));
        assertEquals("三楼邻居", saved.getString("groupname"));
        assertEquals(chat.getStringExtra("groupId"), saved.getString("groupId"));
        // 李四 is user 2 here, as the kick-out in the last test also sends, so his id appears among
        // the group's userIds.
        assertTrue(saved.toString(), saved.getJSONArray("userIds").toString().contains("2"));
    }

    @Test
    public void theOwnerRenamesTheGroupMutesItAndRemovesAMember() throws Exception {
        Intent chat = createGroup("三楼邻居");
        String id = chat.getStringExtra("id");
        Activity info = AppTestSupport.build(new Intent(AppTestSupport.app(), GroupInformationActivity.class)
                .putExtra("groupId", chat.getStringExtra("groupId")).putExtra("id", id).putExtra("groupType", "2"));
        assertTrue("the group loads", AppTestSupport.waitUntil(
                () -> "三楼邻居".contentEquals(((TextView) info.findViewById(R.id.group_name)).getText()), 10000));
        info.findViewById(R.id.group_name_container).performClick();
        Intent rename = AppTestSupport.nextStarted(2000);
        assertEquals(TipsInputActivity.class.getName(), rename.getComponent().getClassName());
        // The rename is answered the same way as the name at creation, and the new name is then
        // checked on the backend.
        shadowOf(info).receiveResult(rename, Activity.RESULT_OK, new Intent().putExtra("tips", "三楼好邻居"));
        // The backend is polled; a failing request is wrapped in an unchecked exception because
        // the lambda cannot throw a checked one.
        assertTrue(AppTestSupport.waitUntil(() -> {
            try {
                return "三楼好邻居".equals(group(id).getString("groupname"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10000));
        ((com.kyleduo.switchbutton.SwitchButton) info.findViewById(R.id.message_quiet)).setChecked(true);
        assertTrue(AppTestSupport.waitUntil(() -> {
            try {
                return group(id).getBoolean("disturb");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10000));

        info.findViewById(R.id.group_member_container).performClick();
        Intent members = AppTestSupport.nextStarted(2000);
        assertEquals(GroupMemberListActivity.class.getName(), members.getComponent().getClassName());
        Activity list = AppTestSupport.build(members);
        RecyclerView rows = list.findViewById(R.id.group_member_list);
        // The adapter is set after loading, so the wait checks it first and then looks for 李四's
        // row by its admin_name view.
        assertTrue(AppTestSupport.waitUntil(() -> rows.getAdapter() != null && row(rows, R.id.admin_name, "李四") != null, 10000));
        row(rows, R.id.admin_name, "李四").findViewById(R.id.delete).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> {
            try {
                JSONArray ids = group(id).getJSONArray("userIds");
                // Only one id remains once 李四 is removed: the owner's.
                return ids.length() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10000));
    }
    @Test
    public void aMemberLeavesAGroupButCannotLeaveTheOwnersGroup() throws Exception {
        Intent chat = createGroup("三楼邻居");
        String id = chat.getStringExtra("id");
        // Signs in as the account that is user 2, the member added above, as the last check of
        // this test shows.
        token = AppTestSupport.signIn(backend, "13800000002", "committee123");

        Activity owners = AppTestSupport.build(new Intent(AppTestSupport.app(), GroupInformationActivity.class)
                .putExtra("groupId", "g1").putExtra("id", "1").putExtra("groupType", "1"));
        assertTrue(AppTestSupport.waitUntil(
                () -> "喜邻花园业主群".contentEquals(((TextView) owners.findViewById(R.id.group_name)).getText()), 10000));
        // In the owners' group, "g1" with id "1", the leave button is hidden.
        assertEquals(View.GONE, owners.findViewById(R.id.del_and_exit).getVisibility());

        Activity info = AppTestSupport.build(new Intent(AppTestSupport.app(), GroupInformationActivity.class)
                .putExtra("groupId", chat.getStringExtra("groupId")).putExtra("id", id).putExtra("groupType", "2"));
        assertTrue(AppTestSupport.waitUntil(
                () -> "三楼邻居".contentEquals(((TextView) info.findViewById(R.id.group_name)).getText()), 10000));
        // Leaving asks for confirmation, and the dialog's positive button confirms it.
        info.findViewById(R.id.del_and_exit).performClick();
        ((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        assertTrue(AppTestSupport.waitUntil(info::isFinishing, 10000));
        // After the screen finishes, user 2 is no longer in the group.
        assertTrue(!group(id).getJSONArray("userIds").toString().contains("2"));
    }
    @Test
    public void aMemberOpensTheOwnersGroupFromTheGroupListWithoutBeingAskedToJoin() throws Exception {
        Activity groups = AppTestSupport.build(new Intent(AppTestSupport.app(), CommunityGroupListActivity.class));
        RecyclerView list = groups.findViewById(R.id.recommand_list);
        assertTrue("the groups are listed", AppTestSupport.waitUntil(
                () -> list.getAdapter() != null && row(list, R.id.group_name, "喜邻花园业主群") != null, 10000));
        row(list, R.id.group_name, "喜邻花园业主群").performClick();
        Intent chat = AppTestSupport.nextStarted(2000);
        // As a member, tapping the owners' group opens its chat directly with groupId "g1",
        // without a join dialog.
        assertNotNull("the member's chat opens, no join dialog", chat);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", chat.getStringExtra("groupId"));
    }

    @Test
    public void anOwnerWhoLeftTheOwnersGroupJoinsItAgainFromTheGroupList() throws Exception {
        // The owner leaves group 1 through the API, so the list offers to join it again.
        AppTestSupport.api(backend, token, "/xilin/group/1/exit/", "{}");
        // the user's groups as the app holds them after the exit; the list's pull to refresh shows the community's
        AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity groups = AppTestSupport.build(new Intent(AppTestSupport.app(), CommunityGroupListActivity.class));
        com.jcodecraeer.xrecyclerview.XRecyclerView list = groups.findViewById(R.id.recommand_list);
        list.refresh();
        assertTrue("the groups are listed", AppTestSupport.waitUntil(
                () -> list.getAdapter() != null && row(list, R.id.group_name, "喜邻花园业主群") != null, 10000));
        row(list, R.id.group_name, "喜邻花园业主群").performClick();
        ((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        Intent chat = AppTestSupport.nextStarted(10000);
        assertNotNull("the group's chat opens", chat);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g1", chat.getStringExtra("groupId"));
        assertTrue(group("1").getJSONArray("userIds").toString().contains("1"));
    }

    @Test
    public void aGroupMessageReachesTheMembersButNotOneRemoved() throws Exception {
        // The IM server's socket port is used for 李四's separate connection.
        ImServer im = (ImServer) AppTestSupport.startImIfPresent();
        try (Socket lisi = new Socket("127.0.0.1", im.socketPort())) {
            Intent chat = createGroup("三楼邻居");
            // Signs the app in to the IM server, and the test waits until it is logged in before
            // sending.
            AppUtils.reloginHuanxin();
            assertTrue(AppTestSupport.waitUntil(LTIMClient::isUserLogin, 10000));
            // 李四 (IM user xl2) on his own client: a plain session of the IM protocol
            StringBuffer got = new StringBuffer();
            Thread reader = new Thread(() -> {
                try (InputStream in = lisi.getInputStream()) {
                    byte[] b = new byte[8192];
                    // Reads until the stream ends or the socket closes; the thread is a daemon so
                    // it cannot keep the test process running.
                    for (int n; (n = in.read(b)) > 0; ) {
                        got.append(new String(b, 0, n, StandardCharsets.UTF_8));
                    }
                } catch (Exception closed) {
                    // the test ended
                }
            });
            reader.setDaemon(true);
            reader.start();
            // Logs in as xl2 over the raw socket with a single request.
            lisi.getOutputStream().write(("<?xml version='1.0' encoding='utf-8' ?><session><message type=\"request\" module=\"base\" seq=\"1\">"
                    + "<login id=\"xl2@YOUR_APP_ID\" passwd=\"hx-pass-2\" platform=\"android\" resource=\"phone\" violent=\"true\"/></message>")
                    .getBytes(StandardCharsets.UTF_8));
            // Nothing is sent until the server lists xl2 as online.
            assertTrue(AppTestSupport.waitUntil(() -> im.isOnline("xl2"), 10000));

            // the chat screen's target: the group's groupId as a discussion
            ChatUserInfo group = chat.getParcelableExtra("chat_info");
            // Sent to the group's target id with its chat type, the same target the chat screen
            // uses.
            LTIMClient.getChatManager().sendText(group.userId, chat.getStringExtra("groupname"), "张三", "周末聚餐", group.getChatType());
            assertTrue(got.toString(), AppTestSupport.waitUntil(() -> got.indexOf("周末聚餐") >= 0, 10000));

            // Removes user 2 from the group on the backend before the second message is sent.
            AppTestSupport.api(backend, token, "/xilin/group/" + chat.getStringExtra("id") + "/member/kickout/", "{\"userIds\":[2]}");
            LTIMClient.getChatManager().sendText(group.userId, chat.getStringExtra("groupname"), "张三", "改到周日", group.getChatType());
            // Waits until the app's last message in this conversation is the second one in
            // SEND_SUCCESS state, so the server has taken it before the absence check.
            assertTrue(AppTestSupport.waitUntil(() -> {
                LTMessage last = LTIMClient.getChatManager().getLastLTMessage(group.userId, group.getChatType());
                return last != null && "改到周日".equals(last.getContent()) && last.getState() == LTMState.SEND_SUCCESS;
            }, 10000));
            // Allows another 500 for a delivery that should not come.
            AppTestSupport.waitUntil(() -> false, 500);
            assertTrue(got.toString(), got.indexOf("改到周日") < 0);
        } finally {
            // Logs out and waits for the IM connection to drop before stopping the server.
            LTIMClient.getUserManager().logout();
            AppTestSupport.waitUntil(() -> !LTIMClient.isIMConnected(), 5000);
            im.stop();
        }
    }
}
