/*
 * Reaches the group invitation flow by building each screen from the Intent the previous one
 * started, then passes the picker's result back by hand. The test creates a group through the API
 * and opens its information screen. That screen opens the member list, the member list opens the
 * neighbour picker, and the picked neighbour's result goes back to the member list so that it adds
 * them. members() then checks membership on the server, and row() checks it in the member list.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** Result handlers whose screens nothing started, now reached the way their code implies. */
@RunWith(com.syrorix.xilin.XilinTestRunner.class)
public class OrphanResultsTest {

    BackendServer backend;
    /**
     * Owner token; the group is created and read through the API as this user.
     */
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

    /** The first row of the list whose view with this id shows the text. */
    private View row(RecyclerView list, int textId, String text) {
        // A 1080 by 100000 pixel layout makes the RecyclerView bind a holder for every item, so
        // findViewHolderForAdapterPosition finds each row; a short height would leave later rows
        // unbound.
        list.measure(1080, 100000);
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Positions without a bound holder, or rows lacking the view, are skipped instead of
            // failing.
            TextView view = holder == null ? null : holder.itemView.findViewById(textId);
            if (view != null && view.getText().toString().contains(text)) {
                return holder.itemView;
            }
        }
        // null means no row's text contains the search string.
        return null;
    }

    private String members(String id) throws Exception {
        // Returns the group's userIds as compact JSON text, so membership can be compared as a
        // string such as [1,2].
        return new JSONObject(AppTestSupport.api(backend, token, "/xilin/group/" + id + "/info/", null))
                .getJSONObject("group").getJSONArray("userIds").toString();
    }

    @Test
    public void theGroupMemberListInvitesAChosenNeighbour() throws Exception {
        // Creates the group through the API with an empty userIds list; the response gives both
        // the id and the separate groupId the info screen needs.
        JSONObject group = AppTestSupport.apiOk(backend, token, "/xilin/group/add/", "{\"groupname\":\"三楼邻居\",\"userIds\":[]}")
                .getJSONObject("group");
        String id = group.getString("id");
        Activity info = AppTestSupport.build(new Intent(AppTestSupport.app(), GroupInformationActivity.class)
                .putExtra("groupId", group.getString("groupId")).putExtra("id", id).putExtra("groupType", "2"));
        assertTrue("the group loads", AppTestSupport.waitUntil(
                () -> "三楼邻居".contentEquals(((TextView) info.findViewById(R.id.group_name)).getText()), 10000));
        // Clicking the member area starts the member list, which is built from that started
        // Intent.
        info.findViewById(R.id.group_member_container).performClick();
        Activity list = AppTestSupport.build(AppTestSupport.nextStarted(2000));
        assertEquals("邀请", ((TextView) list.findViewById(R.id.title_right_text)).getText().toString());
        list.findViewById(R.id.title_right).performClick();
        Intent pick = AppTestSupport.nextStarted(2000);
        assertEquals(GroupMemberSelectActivity.class.getName(), pick.getComponent().getClassName());
        // The default of true makes a missing isOwner extra fail; false means the picker lists
        // every neighbour.
        assertFalse("a group open to all residents lists all neighbours", pick.getBooleanExtra("isOwner", true));

        Activity select = AppTestSupport.build(pick);
        ((EditText) select.findViewById(R.id.search_input)).setText("李四");
        RecyclerView found = select.findViewById(R.id.court_list);
        // Typing into search_input filters court_list, so the test polls until the matching row is
        // bound.
        assertTrue("the search finds 李四", AppTestSupport.waitUntil(() -> row(found, R.id.name, "李四") != null, 10000));
        row(found, R.id.name, "李四").performClick();
        AppTestSupport.waitUntil(() -> true, 0);
        select.findViewById(R.id.title_right).performClick();
        // Robolectric does not deliver results by itself, so the picker's result code and Intent
        // are handed to the member list as the answer to the pick Intent.
        shadowOf(list).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertTrue("李四 joins the group", AppTestSupport.waitUntil(() -> {
            try {
                return members(id).equals("[1,2]");
            } catch (Exception e) {
                // Read errors are rethrown unchecked, so a broken API fails the test instead of
                // being waited out.
                throw new IllegalStateException(e);
            }
        }, 10000));
        RecyclerView rows = list.findViewById(R.id.group_member_list);
        // The member list must also show the new member, found by its admin_name view.
        assertTrue("the list shows 李四", AppTestSupport.waitUntil(() -> row(rows, R.id.admin_name, "李四") != null, 10000));
    }
}
