/*
 * Checks the household car list that the gate uses, with a backend started, a returning user set
 * and the owner signed in before each test. The add helper opens the car screen for a result,
 * types a plate and a parking space, confirms, and hands that screen's result back to the list.
 * Adding a plate already listed updates that row instead of adding a second row, and a row's clear
 * button drops the car before completion. After completion the test reads the owner's vehicles
 * from the backend, which should hold only the car still listed, with its latest parking space.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.customview.CustTitle;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import replacement.backend.BackendServer;

/** The household's cars for the gate (RegistCarListActivity, each car entered in RegistCarActivity). */
@RunWith(XilinTestRunner.class)
public class GateCarsTest {

    BackendServer backend;
    String token;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
        // The token is kept to read the owner's vehicles from the backend after completion.
        token = AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /** Taps "add car", enters the plate and parking space and hands RegistCarActivity's answer back. */
    private void add(Activity cars, String plate, String space) {
        // The add button can appear late, so the helper fails if waitFor gives up on it.
        assertTrue(ViewDriver.waitFor(() -> cars.findViewById(R.id.add_car) != null));
        cars.findViewById(R.id.add_car).performClick();
        ShadowActivity.IntentForResult started = shadowOf(cars).getNextStartedActivityForResult();
        Activity car = AppTestSupport.build(started.intent);
        ViewDriver.type(car, R.id.num, plate);
        ViewDriver.type(car, R.id.parking_space, space);
        ((CustTitle) car.findViewById(R.id.title)).rightLayout.performClick();
        // The car screen's own result code and data are passed back to the list as its answer.
        shadowOf(cars).receiveResult(started.intent, shadowOf(car).getResultCode(), shadowOf(car).getResultIntent());
        // Lays out a frame so the changed list is on screen before the next step looks at it.
        ViewDriver.frame();
    }

    @Test
    public void theSamePlateUpdatesItsRowAndARemovedCarIsNotRegistered() throws Exception {
        Activity cars = AppTestSupport.build(new Intent(AppTestSupport.app(), RegistCarListActivity.class));
        add(cars, "沪C12345", "B2-001");
        add(cars, "沪D54321", "B2-002");
        // Same plate as the first car with a new space, so that row changes to "B2-009" and
        // "B2-001" is no longer shown.
        add(cars, "沪C12345", "B2-009");
        assertTrue(ViewDriver.shows(cars, "B2-009"));
        assertNull("the plate is not listed twice", ViewDriver.withText(cars.getWindow().getDecorView(), "B2-001"));

        // Climbs from the plate's text view through its parents until one contains a clear button;
        // that view is the plate's row.
        View removed = (View) ViewDriver.withText(cars.getWindow().getDecorView(), "沪D54321").getParent();
        while (removed.findViewById(R.id.clear) == null) {
            removed = (View) removed.getParent();
        }
        removed.findViewById(R.id.clear).performClick();
        ViewDriver.frame();
        // The removed plate is gone from the screen before registration completes.
        assertNull(ViewDriver.withText(cars.getWindow().getDecorView(), "沪D54321"));
        cars.findViewById(R.id.complete_regist).performClick();
        ViewDriver.assertToast("车辆登记成功！");

        JSONArray gate = new JSONObject(AppTestSupport.api(backend, token, "/xilin/personnelInformation/detail/", "{}"))
                .getJSONObject("ownerInformation").getJSONArray("vehicles");
        // The array is the failure message; only 沪C12345 remains, with the space from its last
        // entry.
        assertEquals(gate.toString(), 1, gate.length());
        assertEquals("沪C12345", gate.getJSONObject(0).getString("vehicleNumber"));
        assertEquals("B2-009", gate.getJSONObject(0).getString("parkingSpace"));
    }
}
