/*
 * Drives the building and house screens end to end against a backend started before every test and
 * stopped after it. The tests check both what the screens show and what the backend then stores.
 * Each test signs in first and keeps the token that the JSON helpers send with their API calls. A
 * list is used only after its adapter holds enough rows, and it is laid out on a tall surface so
 * each row gets a view holder; rows are then matched by their text. Pickers are opened from the
 * intent the tap started, and their result is fed back to the caller. Dialogs are answered through
 * the latest dialog shown.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import replacement.backend.BackendServer;

/** Buildings and houses: a resident picking them to verify a home, an admin adding and deleting them. */
@RunWith(com.syrorix.xilin.XilinTestRunner.class)
public class BuildingsTest {

    /**
     * Assigned anew before each test and stopped after it.
     */
    BackendServer backend;
    /**
     * Holds the session token from the last sign-in. list() and the direct API calls send it, so
     * logIn must run before them.
     */
    String token;

    @Before
    public void startBackend() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /**
     * Every test calls this before building any activity, and the token it keeps is reused by each
     * later API call.
     */
    private void logIn(String phone, String password) throws Exception {
        token = AppTestSupport.signIn(backend, phone, password);
    }

    /**
     * Fails the test unless, within 10000 ms, the adapter exists and holds at least atLeast rows.
     * findViewHolderForAdapterPosition only returns holders for rows that have been laid out. The
     * explicit 1080 by 100000 pixel layout is tall enough for every row to be bound, so row() can
     * reach all of them.
     */
    private RecyclerView loaded(Activity activity, int listId, int atLeast) {
        RecyclerView list = activity.findViewById(listId);
        assertTrue("the list loads", AppTestSupport.waitUntil(
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast, 10000));
        list.measure(1080, 100000);
        list.layout(0, 0, 1080, 100000);
        return list;
    }

    /** The row of the list showing this text in the view with this id. */
    private View row(RecyclerView list, int textId, String text) {
        // Scans each adapter position and skips positions with no bound holder or no view with
        // textId, rather than failing. It returns the first match, or null when none matches;
        // callers turn null into an assertion failure.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView view = holder == null ? null : holder.itemView.findViewById(textId);
            // contentEquals compares against the CharSequence's characters, so styled text still
            // matches.
            if (view != null && text.contentEquals(view.getText())) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Taps the view, lets the picker it opens choose the row showing this text, hands its answer back. */
    private void pickIn(Activity activity, int viewId, int rowTextId, String text) {
        // The tap must start an activity within 2000 ms. The started intent is then built into the
        // picker here, because the test drives each activity itself.
        activity.findViewById(viewId).performClick();
        Intent started = AppTestSupport.nextStarted(2000);
        assertNotNull("the tap opens a picker", started);
        Activity picker = AppTestSupport.build(started);
        View row = row(loaded(picker, R.id.court_list, 1), rowTextId, text);
        assertNotNull(text + " is listed", row);
        // Clicking the row must finish the picker. Its result code and intent are then delivered
        // to the caller as the result for the started intent, and that is what changes the
        // caller's form.
        row.performClick();
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Acts on whichever dialog was shown last, so it must follow the tap that opened it. Null
     * input leaves the text field untouched, which suits confirm-only dialogs; the positive button
     * is pressed either way.
     */
    private void answer(String input) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (input != null) {
            dialog.getInputEditText().setText(input);
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Sends the path with an empty JSON object as the body and returns the array stored under key
     * in the reply.
     */
    private JSONArray list(String path, String key) throws Exception {
        return new JSONObject(AppTestSupport.api(backend, token, path, "{}")).getJSONArray(key);
    }

    /**
     * Linear search for the first row whose field, read as a string, equals value. optString keeps
     * rows that lack the key from throwing. Returns null when nothing matches.
     */
    private JSONObject byField(JSONArray rows, String key, String value) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            if (value.equals(rows.getJSONObject(i).optString(key))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void aTenantPicksBuildingAndHouseAndResubmitsTheVerification() throws Exception {
        logIn("13800000004", "tenant123");
        Activity confirm = AppTestSupport.build(new Intent(AppTestSupport.app(), CourtConfirmActivity.class)
                .putExtra("channelflag", 2).putExtra("id", 1));
        // the form starts from the home under review
        assertEquals("1栋", ((TextView) confirm.findViewById(R.id.buildings)).getText().toString());
        // Each pick must replace the text shown in the form. The building is picked before the
        // house.
        pickIn(confirm, R.id.buildings_select, R.id.title, "2栋");
        assertEquals("2栋", ((TextView) confirm.findViewById(R.id.buildings)).getText().toString());
        pickIn(confirm, R.id.house_no_select, R.id.title, "101");
        // The zuke option is chosen before commit; the stored record is then expected to carry
        // identity "2" and state "2".
        confirm.findViewById(R.id.zuke).performClick();
        // The result is ignored and the condition holds at once, so this call is made only for its
        // effect before commit is tapped.
        AppTestSupport.waitUntil(() -> true, 0);
        confirm.findViewById(R.id.commit).performClick();
        // The activity finishing within 10 seconds is taken as the submit having completed, and
        // only then is the backend read back.
        assertTrue(AppTestSupport.waitUntil(confirm::isFinishing, 10000));

        JSONObject me = new JSONObject(AppTestSupport.api(backend, token, "/xilin/user/detail/", null)).getJSONObject("user");
        // Only the first community entry is checked, so this user must have the reviewed community
        // listed first.
        JSONObject community = me.getJSONArray("communities").getJSONObject(0);
        assertEquals("2栋", community.getString("buildingNo"));
        assertEquals("101", community.getString("houseNo"));
        assertEquals("2", community.getString("identity"));
        assertEquals("2", community.getString("state"));
    }

    @Test
    public void anAdminAddsABuildingAsThePickThenDeletesIt() throws Exception {
        logIn("13800000002", "committee123");
        Activity pick = AppTestSupport.build(new Intent(AppTestSupport.app(), BuildingNoManagementActivity.class)
                .putExtra("buildingno", "9栋").putExtra("username", "王五"));
        // The add button sits in the grid's last row, so it is reached at position itemCount - 1
        // once at least three rows have loaded.
        RecyclerView grid = loaded(pick, R.id.buildingno_list, 3);
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.add_new_buildingno).performClick();
        answer("9栋");
        // Adding a building on this screen finishes it with the new building as the pick. The
        // result carries both the name and the id the backend assigned.
        assertTrue(AppTestSupport.waitUntil(pick::isFinishing, 10000));
        assertEquals("9栋", shadowOf(pick).getResultIntent().getStringExtra("buildingNo"));
        JSONObject added = byField(list("/xilin/dict/community/1/buildings/list/", "buildings"), "buildingNo", "9栋");
        assertNotNull("the building is stored", added);
        // getIntExtra defaults to 0, so a result without an id fails this equality with the stored
        // id.
        assertEquals(added.getInt("id"), shadowOf(pick).getResultIntent().getIntExtra("buildingNoId", 0));

        // A fresh instance reloads the list from the backend, which now includes the new building.
        Activity edit = AppTestSupport.build(new Intent(AppTestSupport.app(), BuildingNoManagementActivity.class)
                .putExtra("buildingno", "9栋").putExtra("username", "王五"));
        RecyclerView again = loaded(edit, R.id.buildingno_list, 3);
        // After title_right is tapped, the rows are measured and laid out again before their
        // delete controls are looked up.
        edit.findViewById(R.id.title_right).performClick();
        again.measure(1080, 100000);
        again.layout(0, 0, 1080, 100000);
        View row = null;
        // Skips the first and last positions, so the add cell is never matched. If several rows
        // match, the last one wins.
        for (int i = 1; i < again.getAdapter().getItemCount() - 1; i++) {
            View v = again.findViewHolderForAdapterPosition(i).itemView;
            if ("9栋".contentEquals(((TextView) v.findViewById(R.id.buildingno)).getText())) {
                row = v;
            }
        }
        assertNotNull(row);
        row.findViewById(R.id.del_buildingno).performClick();
        answer(null);
        // Polls the backend until the building is gone. The lambda cannot throw checked
        // exceptions, so JSON and API errors are wrapped.
        assertTrue(AppTestSupport.waitUntil(() -> {
            try {
                return byField(list("/xilin/dict/community/1/buildings/list/", "buildings"), "buildingNo", "9栋") == null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 10000));
    }

    @Test
    public void anAdminAddsAndDeletesHouseNumbers() throws Exception {
        logIn("13800000002", "committee123");
        // buildingId 1 is the same building whose house list is queried through the path below.
        Activity houses = AppTestSupport.build(new Intent(AppTestSupport.app(), HouseNoManagementActivity.class)
                .putExtra("buildingId", 1).putExtra("type", 1));
        RecyclerView grid = loaded(houses, R.id.buildingno_list, 3);
        // The count is taken before adding; the add cell is at the last position.
        int before = grid.getAdapter().getItemCount();
        grid.findViewHolderForAdapterPosition(before - 1).itemView.findViewById(R.id.add_new_buildingno).performClick();
        answer("301");
        // Unlike the building pick, this screen stays open and its list must grow by exactly one
        // row.
        assertTrue(AppTestSupport.waitUntil(() -> grid.getAdapter().getItemCount() == before + 1, 10000));
        assertTrue(!houses.isFinishing());
        JSONObject added = byField(list("/xilin/dict/community/building/1/houses/list/", "houses"), "houseNo", "301");
        assertNotNull("the house is stored", added);

        houses.findViewById(R.id.title_right).performClick();
        grid.measure(1080, 100000);
        grid.layout(0, 0, 1080, 100000);
        View row = null;
        // Again skips the first and last positions, keeping the last row that shows "301".
        for (int i = 1; i < grid.getAdapter().getItemCount() - 1; i++) {
            View v = grid.findViewHolderForAdapterPosition(i).itemView;
            if ("301".contentEquals(((TextView) v.findViewById(R.id.buildingno)).getText())) {
                row = v;
            }
        }
        assertNotNull(row);
        row.findViewById(R.id.del_buildingno).performClick();
        answer(null);
        // A return to the original count confirms that the local list shrank. The backend is then
        // checked once, without polling.
        assertTrue(AppTestSupport.waitUntil(() -> grid.getAdapter().getItemCount() == before, 10000));
        assertNull(byField(list("/xilin/dict/community/building/1/houses/list/", "houses"), "houseNo", "301"));
    }
}
