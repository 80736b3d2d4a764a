/*
 * Exercises two gate-access screens, with the owner signed in before each test and the token kept
 * for direct backend calls. The first test enables face entry with a photo URL on the backend,
 * then checks the success screen's intent, the in-app User and the backend's personnel record; it
 * also checks that the enabled-face screen opens the capture screen to change that face. The
 * second test adds a car through the API, signs in again and opens the car list. It then checks
 * that tapping the car's row opens the edit screen for that car. tap, findText and layOut are
 * shared helpers from MessageDetailTest.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.MessageDetailTest.findText;
import static com.syrorix.xilin.AppTestSupport.api;
import static com.syrorix.xilin.activity.MessageDetailTest.layOut;
import static com.syrorix.xilin.activity.MessageDetailTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.bean.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** Gate access: enabling face entry (OpenFaceRecgnizeActivity) and the registered cars (OpenedCarListActivity). */
@RunWith(XilinTestRunner.class)
public class FaceAndGateTest {

    BackendServer backend;
    String token;

    @Before
    public void signIn() throws Exception {
        backend = AppTestSupport.startBackend();
        // The token is kept for the api calls that read or change the owner's record.
        token = AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    @Test
    public void enablingFaceEntryWithTheTakenPhoto() throws Exception {
        // A file served by this test's backend, so the URL differs from one run to the next and is
        // compared as a whole.
        String face = backend.baseUrl() + "/files/avatar.png";
        Activity screen = AppTestSupport.build(new Intent(AppTestSupport.app(), OpenFaceRecgnizeActivity.class).putExtra("face", face));
        tap(screen.findViewById(R.id.regist_face_now));
        Intent done = AppTestSupport.nextStarted(10000);
        assertNotNull("the success screen follows", done);
        assertEquals(RegistVisitorFaceSucessfullyActivity.class.getName(), done.getComponent().getClassName());
        // The same URL is passed on to the success screen, stored on the app's User and saved on
        // the backend.
        assertEquals(face, done.getStringExtra("faceurl"));
        assertEquals(face, User.getInstance().getOwnerInformation().getFace());
        // A null body is sent, and the reply's "ownerInformation" object holds the saved face.
        JSONObject info = new JSONObject(api(backend, token, "/xilin/personnelInformation/detail/", null)).getJSONObject("ownerInformation");
        assertEquals(face, info.getString("face"));

        // the enabled face, with the action to change it
        Activity enabled = AppTestSupport.build(new Intent(AppTestSupport.app(), OpenFaceRecgnizeSuccessfullyActivity.class).putExtra("flag", 1));
        tap(enabled.findViewById(R.id.title_right));
        Intent change = AppTestSupport.nextStarted(2000);
        assertNotNull(change);
        assertEquals(VisitorFaceRegistActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(face, change.getStringExtra("face"));
    }

    @Test
    public void aRegisteredCarOpensForEditingBelowTheHeaderRow() throws Exception {
        // The body is a JSON array of vehicles, with one car given here.
        api(backend, token, "/xilin/personnelInformation/addVehicle/", "[{\"vehicleNumber\":\"沪A12345\",\"type\":\"1\"}]");
        // Signs in again after the change and keeps the new token.
        token = AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity screen = AppTestSupport.build(new Intent(AppTestSupport.app(), OpenedCarListActivity.class).putExtra("flag", 1));
        // The list is laid out first so that its rows exist before the plate's text is searched
        // for.
        View row = findText(layOut(screen.findViewById(R.id.cars_list)), "沪A12345");
        assertNotNull("the car is listed", row);
        tap(row);
        Intent edit = AppTestSupport.nextStarted(2000);
        assertNotNull(edit);
        assertEquals(AddCarsActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen is opened with the id of the car that was tapped, 1 for the one car
        // added above.
        assertEquals(1, edit.getIntExtra("id", 0));
    }
}
