/*
 * Tests the resident's car and pet screens against a backend started, with the owner account
 * signed in, before each test. A scenario fills a form, taps the title button, waits for the
 * activity to finish, then reads the user detail from the API and finds the saved item by a field.
 * Edits reopen the same activity with updateflag 1 and the item's id. Refused input is checked
 * through the latest toast and an unchanged count. The cached User singleton is compared with the
 * backend after saving.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** My cars and pets: adding and editing them, and registering cars for the gate. */
@RunWith(com.syrorix.xilin.XilinTestRunner.class)
public class CarsPetsTest {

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

    /**
     * Fetches the signed-in user's detail with no body; the vehicles and pets arrays are read from
     * it.
     */
    private JSONObject me() throws Exception {
        return new JSONObject(AppTestSupport.api(backend, token, "/xilin/user/detail/", null)).getJSONObject("user");
    }

    /**
     * Returns the first row whose field equals value, or null when there is none; rows lacking the
     * key do not throw.
     */
    private JSONObject byField(JSONArray rows, String key, String value) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            if (value.equals(rows.getJSONObject(i).optString(key))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Opens the dictionary picker the tap starts, chooses its row and hands its answer back. */
    private void choose(Activity activity, int viewId, int row) {
        // The picker must start within 2000 ms. A tap on the row must finish it before its result
        // is passed back to the form.
        activity.findViewById(viewId).performClick();
        Intent started = AppTestSupport.nextStarted(2000);
        assertNotNull("the tap opens a picker", started);
        Activity picker = AppTestSupport.build(started);
        RecyclerView list = picker.findViewById(R.id.court_list);
        assertTrue("the picker lists the dictionary", AppTestSupport.waitUntil(
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() > row, 10000));
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aCarIsAddedThenEdited() throws Exception {
        Activity add = AppTestSupport.build(new Intent(AppTestSupport.app(), AddCarsActivity.class));
        text(add, R.id.num, "苏E88888");
        text(add, R.id.parking_space, "B2-101");
        add.findViewById(R.id.title_right).performClick();
        // Finishing within 10 seconds is taken as the save having completed, and only then is the
        // backend read.
        assertTrue(AppTestSupport.waitUntil(add::isFinishing, 10000));
        JSONObject saved = byField(me().getJSONArray("vehicles"), "vehicleNumber", "苏E88888");
        assertNotNull("the car is stored", saved);
        int id = saved.getInt("id");
        // The app's cached user must also hold the id the backend assigned.
        assertTrue(User.getInstance().getVehicles().stream().anyMatch(v -> v.getId() == id));

        // updateflag 1 with the car's id reopens the form already filled from that car, as the
        // parking space check shows.
        Activity edit = AppTestSupport.build(new Intent(AppTestSupport.app(), AddCarsActivity.class)
                .putExtra("updateflag", 1).putExtra("id", id));
        assertEquals("B2-101", ((EditText) edit.findViewById(R.id.parking_space)).getText().toString());
        text(edit, R.id.parking_space, "B2-202");
        edit.findViewById(R.id.title_right).performClick();
        assertTrue(AppTestSupport.waitUntil(edit::isFinishing, 10000));
        assertEquals("B2-202", byField(me().getJSONArray("vehicles"), "vehicleNumber", "苏E88888").getString("parkingSpace"));
    }

    @Test
    public void aWrongPlateIsRefused() throws Exception {
        // This plate is one character shorter than the accepted one. The toast must appear and the
        // vehicle count must stay the same.
        int cars = me().getJSONArray("vehicles").length();
        Activity add = AppTestSupport.build(new Intent(AppTestSupport.app(), AddCarsActivity.class));
        text(add, R.id.num, "苏E8888");
        add.findViewById(R.id.title_right).performClick();
        assertEquals("请输入正确的车牌号！", ShadowToast.getTextOfLatestToast());
        assertEquals(cars, me().getJSONArray("vehicles").length());
    }

    @Test
    public void carsAreRegisteredForTheGate() throws Exception {
        Activity check = AppTestSupport.build(new Intent(AppTestSupport.app(), CarListCheckActivity.class));
        RecyclerView list = check.findViewById(R.id.cars_list);
        // The list is laid out without waiting, so the owner's car must already be bound right
        // after build.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The header of the XRecyclerView is row 0; the owner's car 沪A12345 follows.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals("沪A12345", ((TextView) row.itemView.findViewById(R.id.pet_species)).getText().toString());
        // Selecting the car and committing must open the opened-cars screen within 10 seconds. The
        // gate record is read only after that.
        row.itemView.findViewById(R.id.check_img).performClick();
        check.findViewById(R.id.commit).performClick();
        Intent opened = AppTestSupport.nextStarted(10000);
        assertNotNull(opened);
        assertEquals(OpenedCarListActivity.class.getName(), opened.getComponent().getClassName());
        JSONArray gate = new JSONObject(AppTestSupport.api(backend, token, "/xilin/personnelInformation/detail/", "{}"))
                .getJSONObject("ownerInformation").getJSONArray("vehicles");
        // Exactly the one selected car must be registered, and the cached vehicle list must match
        // the backend's count.
        assertEquals(1, gate.length());
        assertEquals("沪A12345", gate.getJSONObject(0).getString("vehicleNumber"));
        assertEquals(me().getJSONArray("vehicles").length(), User.getInstance().getVehicles().size());
    }

    @Test
    public void aPetIsAddedWithItsSpeciesAndBreedThenRenamed() throws Exception {
        Activity add = AppTestSupport.build(new Intent(AppTestSupport.app(), AddPetsActivity.class));
        text(add, R.id.nicker_name, "豆豆");
        add.findViewById(R.id.title_right).performClick();
        // Saving with a name but no species is refused with a toast, before any picker is used.
        assertEquals("请选择宠物物种！", ShadowToast.getTextOfLatestToast());
        // Row 0 is chosen in both pickers, breed first and then species.
        choose(add, R.id.breed_container, 0);
        choose(add, R.id.species_container, 0);
        add.findViewById(R.id.title_right).performClick();
        assertTrue(AppTestSupport.waitUntil(add::isFinishing, 10000));
        JSONObject saved = byField(me().getJSONArray("pets"), "name", "豆豆");
        assertNotNull("the pet is stored", saved);
        // The breed view's text is compared with the stored species description, and the species
        // view's text with the stored breed description.
        assertEquals(((TextView) add.findViewById(R.id.breed)).getText().toString(), saved.getJSONObject("species").getString("des"));
        assertEquals(((TextView) add.findViewById(R.id.species)).getText().toString(), saved.getJSONObject("breed").getString("des"));

        // Only the name is changed, and the pet must then be found under its new name.
        Activity edit = AppTestSupport.build(new Intent(AppTestSupport.app(), AddPetsActivity.class)
                .putExtra("updateflag", 1).putExtra("id", saved.getInt("id")));
        text(edit, R.id.nicker_name, "豆豆二号");
        edit.findViewById(R.id.title_right).performClick();
        assertTrue(AppTestSupport.waitUntil(edit::isFinishing, 10000));
        assertNotNull(byField(me().getJSONArray("pets"), "name", "豆豆二号"));
    }
}
