/*
 * Tests of what a neighbour's page opens (dialing, details, cars, pets), of an unreachable
 * neighbour, of the neighbour list by building and of the name search. A backend is started per
 * test and the owner signs in. page(id) waits until userDetail is loaded before any view is read.
 * Screens reached by taps are either checked as started Intents or built, or taken live with next,
 * and then searched for seeded texts.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.MessageDetailTest.findText;
import static com.syrorix.xilin.activity.MessageDetailTest.layOut;
import static com.syrorix.xilin.activity.MessageDetailTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/**
 * A neighbour's page (OtherPersonIndexActivity) and what it opens: details, cars, pets
 * (Others*Activity); the neighbour search (NeighberSearchActivity); my neighbours by
 * building (MyNeigberListActivity).
 */
@RunWith(XilinTestRunner.class)
public class NeighbourTest {

    BackendServer backend;

    @Before
    public void startBackend() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    private OtherPersonIndexActivity page(int id) {
        OtherPersonIndexActivity page = (OtherPersonIndexActivity) AppTestSupport.build(
                new Intent(AppTestSupport.app(), OtherPersonIndexActivity.class).putExtra("id", id));
        assertTrue("the page loads", AppTestSupport.waitUntil(() -> page.userDetail != null, 10000));
        return page;
    }

    /**
     * Casts without checking, so the id must belong to a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aNeighboursPageOpensTheirDetailsAndCars() throws Exception {
        AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        OtherPersonIndexActivity page = page(2);
        assertEquals("李四", page.name.getText().toString());

        // The phone button must start a dial Intent with the neighbour's number as a tel: URI.
        tap(page.phoneContainer);
        Intent dial = AppTestSupport.nextStarted(2000);
        assertNotNull("the phone button dials", dial);
        assertEquals("tel:13800000002", dial.getDataString());

        tap(page.logo);
        Intent details = AppTestSupport.nextStarted(2000);
        assertNotNull("the avatar opens the details", details);
        // The details Intent is built into an activity and its whole decor view is searched for
        // the name.
        Activity detail = AppTestSupport.build(details);
        assertTrue(AppTestSupport.waitUntil(() -> findText(detail.getWindow().getDecorView(), "李四") != null, 10000));

        tap(page.othersCars);
        Intent cars = AppTestSupport.nextStarted(2000);
        assertNotNull("the cars entry opens their cars", cars);
        Activity carList = AppTestSupport.build(cars);
        // The car row is found by its plate; the car screen must then show the brand and parking
        // place.
        tap(findText(layOut(carList.getWindow().getDecorView().findViewById(android.R.id.content)), "沪B54321"));
        Activity car = AppTestSupport.next(2000);
        assertNotNull(car);
        assertEquals("丰田", text(car, R.id.brand));
        assertEquals("B1-020", text(car, R.id.parking_place));
    }

    @Test
    public void aNeighboursPetShowsSpeciesAndBreedInTheirPlaces() throws Exception {
        AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        OtherPersonIndexActivity page = page(3);
        tap(page.othersPets);
        Activity pets = AppTestSupport.next(2000);
        assertNotNull("the pets entry opens their pets", pets);
        // The pet row is found by its name; the pet screen must show the species and breed each in
        // its own field.
        tap(findText(layOut(pets.getWindow().getDecorView().findViewById(android.R.id.content)), "咪咪"));
        Activity pet = AppTestSupport.next(2000);
        assertNotNull(pet);
        assertEquals("猫", text(pet, R.id.species));
        assertEquals("英短", text(pet, R.id.breed));
    }

    @Test
    public void aNeighbourWhoMovedAwayIsSaidToHaveGone() throws Exception {
        AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        // Id 99 gets the moved-away text, with its container made visible.
        OtherPersonIndexActivity page = page(99);
        assertEquals("您的邻居已经搬走了！", text(page, R.id.cannot_access_tips));
        assertEquals(View.VISIBLE, page.findViewById(R.id.cannot_access_container).getVisibility());
    }

    @Test
    public void myNeighboursListShowsEachBuildingsHeadCount() throws Exception {
        String token = AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        // The first building's number and head count are read from the API, so the test follows
        // the seeded data instead of fixed values.
        org.json.JSONObject first = AppTestSupport.apiOk(backend, token, "/app/user/community/buildings/list/", "{}")
                .getJSONArray("buildings").getJSONObject(0);
        assertTrue("the seed has people in the first building", first.getInt("numberOfPeople") > 0);
        Activity screen = AppTestSupport.build(new Intent(AppTestSupport.app(), MyNeigberListActivity.class));
        View list = screen.findViewById(R.id.court_list);
        assertTrue("the buildings load", AppTestSupport.waitUntil(() -> findText(layOut(list), first.optString("buildingNo")) != null, 10000));
        View row = findText(list, first.optString("buildingNo"));
        // The row shows the head count followed by "人", for example 3 becomes "3人".
        assertEquals(first.getInt("numberOfPeople") + "人", ((TextView) row.findViewById(R.id.member_num)).getText().toString());
    }

    @Test
    public void searchingNeighboursByName() throws Exception {
        AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        Activity search = AppTestSupport.build(new Intent(AppTestSupport.app(), NeighberSearchActivity.class));
        ((EditText) search.findViewById(R.id.title_center_text)).setText("李");
        View list = search.findViewById(R.id.search_result_list);
        assertTrue("李四 is found", AppTestSupport.waitUntil(() -> findText(layOut(list), "李四") != null, 10000));
        tap(findText(list, "李四"));
        Intent page = AppTestSupport.nextStarted(2000);
        assertNotNull(page);
        assertEquals(OtherPersonIndexActivity.class.getName(), page.getComponent().getClassName());
        // Tapping a search result opens that neighbour's page with id 2 under "id".
        assertEquals(2, page.getIntExtra("id", 0));
    }
}
