/*
 * Exercises the car, pet and visitor screens against a backend signed in as the seeded owner,
 * whose seed data already holds the car and pet searched for here. Rows are found with findText
 * after layOut. Menus come from a long click and are answered by choose on the latest
 * MaterialDialog. Results are checked on the next started intent, on the finishing screen's
 * result, or on the backend through api. Visitors are created through the API with addVisitor
 * before the screen listing them is built.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.MessageDetailTest.findText;
import static com.syrorix.xilin.AppTestSupport.api;
import static com.syrorix.xilin.activity.MessageDetailTest.layOut;
import static com.syrorix.xilin.activity.MessageDetailTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import replacement.backend.BackendServer;

/** My cars (NewCarListActivity), pets (PetsListActivity) and visitors (MyVisitorsListActivity, InviteVisitorsActivity). */
@RunWith(XilinTestRunner.class)
public class MyBelongingsTest {

    BackendServer backend;
    String token;

    @Before
    public void signIn() throws Exception {
        backend = AppTestSupport.startBackend();
        token = AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /** Chooses an entry of the list dialog the screen has just shown. */
    static void choose(String item) {
        // Reads the most recent dialog, so choose must follow the long click that opened the menu.
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull("a menu shows", menu);
        // The dialog's items live in its RecyclerView, so it is laid out first and the tap lands
        // on the row holding the item's text.
        tap(findText(layOut(menu.getRecyclerView()), item));
    }

    private static Activity open(Class<? extends Activity> type) {
        return AppTestSupport.build(new Intent(AppTestSupport.app(), type));
    }

    @Test
    public void deletingACarRemovesItFromTheListAndTheServer() throws Exception {
        Activity screen = open(NewCarListActivity.class);
        View list = screen.findViewById(R.id.cars_list);
        // No wait comes before this search, unlike the visitor lists, which are polled.
        View row = findText(layOut(list), "沪A12345");
        assertNotNull("my car is listed", row);
        // A long click on a row opens the edit/delete menu that choose answers.
        row.performLongClick();
        choose("删除");
        assertTrue("the car leaves the list", AppTestSupport.waitUntil(() -> findText(layOut(list), "沪A12345") == null, 10000));
        JSONObject me = new JSONObject(api(backend, token, "/xilin/user/detail/", null)).getJSONObject("user");
        // The owner's vehicle list on the server is expected to be empty, so this relies on the
        // seed owner having just this one car.
        assertEquals(0, me.getJSONArray("vehicles").length());
    }

    @Test
    public void editingACarOrAVisitorOpensItsForm() throws Exception {
        Activity cars = open(NewCarListActivity.class);
        findText(layOut(cars.findViewById(R.id.cars_list)), "沪A12345").performLongClick();
        choose("编辑");
        Intent car = AppTestSupport.nextStarted(2000);
        assertEquals(AddCarsActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(1, car.getIntExtra("updateflag", 0));
        assertEquals(1, car.getIntExtra("id", 0));

        // The visitor is added through the API before the list screen is built, so it is there
        // when the list loads.
        addVisitor("王访客", "13700000001");
        Activity visitors = open(MyVisitorsListActivity.class);
        View list = visitors.findViewById(R.id.court_list);
        assertTrue(AppTestSupport.waitUntil(() -> findText(layOut(list), "王访客") != null, 10000));
        // No layOut here: the wait above has just laid the list out.
        findText(list, "王访客").performLongClick();
        choose("编辑");
        Intent visitor = AppTestSupport.nextStarted(2000);
        assertEquals(VisitorsInformationEditActivity.class.getName(), visitor.getComponent().getClassName());
        // A visitor reaches its form as a serialized object under visitorInfo, not as an id like
        // the car.
        assertNotNull(visitor.getSerializableExtra("visitorInfo"));
    }

    @Test
    public void myPetsAreListedAndOpenForEditing() {
        Activity screen = open(PetsListActivity.class);
        View row = findText(layOut(screen.findViewById(R.id.pets_list)), "旺财");
        assertNotNull("my pet is listed", row);
        // A plain tap, not a long click, opens a pet in its form.
        tap(row);
        Intent edit = AppTestSupport.nextStarted(2000);
        assertNotNull(edit);
        assertEquals(AddPetsActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("updateflag", 0));
        assertEquals(1, edit.getIntExtra("id", 0));
    }

    private void addVisitor(String name, String phone) throws Exception {
        // The JSON is built by concatenation, so name and phone must not contain quotes or
        // backslashes; the vehicle number is sent empty.
        api(backend, token, "/xilin/visitor/add/", "{\"name\":\"" + name + "\",\"phoneNumber\":\"" + phone + "\",\"vehicleNumber\":\"\"}");
    }

    @Test
    public void choosingAndDeletingSavedVisitors() throws Exception {
        addVisitor("王访客", "13700000001");
        addVisitor("钱访客", "13700000002");
        Activity screen = open(MyVisitorsListActivity.class);
        View list = screen.findViewById(R.id.court_list);
        assertTrue(AppTestSupport.waitUntil(() -> findText(layOut(list), "钱访客") != null, 10000));
        findText(list, "钱访客").performLongClick();
        choose("删除");
        assertTrue("the visitor leaves the list", AppTestSupport.waitUntil(() -> findText(layOut(list), "钱访客") == null, 10000));
        // Deletion is checked on the server's visitor list as well as on screen.
        assertFalse(api(backend, token, "/xilin/visitor/list/", "{}").contains("钱访客"));

        // A tap with no menu picks the remaining visitor: the screen finishes with RESULT_OK and a
        // selectedVisitors extra.
        tap(findText(layOut(list), "王访客"));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNotNull(shadowOf(screen).getResultIntent().getSerializableExtra("selectedVisitors"));
    }

    @Test
    public void invitingAVisitorOnceOrManyTimes() throws Exception {
        addVisitor("王访客", "13700000001");
        Activity screen = open(InviteVisitorsActivity.class);
        // With one saved visitor, the invite screen fills its name field with that visitor once
        // loading finishes.
        assertTrue("the first visitor is chosen", AppTestSupport.waitUntil(
                () -> "王访客".equals(((android.widget.TextView) screen.findViewById(R.id.name)).getText().toString()), 10000));
        View repeat = screen.findViewById(R.id.repeat_btn);
        // The toggle is compared with its starting state, so the test holds whatever default the
        // screen uses.
        boolean before = repeat.isSelected();
        tap(repeat);
        assertEquals("a tap toggles 'many times'", !before, repeat.isSelected());
        tap(screen.findViewById(R.id.invite_now));
        // Sending the invite asks for confirmation in a MaterialDialog; the positive button below
        // confirms it.
        assertTrue(AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JSONObject visits = new JSONObject(api(backend, token, "/xilin/visitor/visitInfo/list/", "{\"type\":\"1\"}"));
        // The stored visit must carry multipleTimes equal to the toggle's final state, whether
        // that is true or false.
        assertTrue(visits.toString(), visits.toString().contains("\"multipleTimes\":" + repeat.isSelected()));
    }

    @Test
    public void choosingAnotherVisitorOrAddingTheFirst() throws Exception {
        Activity empty = open(InviteVisitorsActivity.class);
        tap(empty.findViewById(R.id.invite_now));
        // With no saved visitors, inviting is refused with a toast.
        assertTrue(MessageDetailTest.toastSays("请填写访客信息"));
        // The condition is never true, so this is a plain 1.5-second pause before the next tap.
        AppTestSupport.waitUntil(() -> false, 1500);
        tap(empty.findViewById(R.id.add_visitors));
        Intent first = AppTestSupport.nextStarted(2000);
        assertNotNull(first);
        assertEquals(AddInformationFirstStepActivity.class.getName(), first.getComponent().getClassName());
        // With no visitors yet, the add button starts the first step of the add form with
        // isFirstTime set to true.
        assertTrue(first.getBooleanExtra("isFirstTime", false));

        addVisitor("王访客", "13700000001");
        addVisitor("钱访客", "13700000002");
        Activity screen = open(InviteVisitorsActivity.class);
        android.widget.TextView name = screen.findViewById(R.id.name);
        assertTrue(AppTestSupport.waitUntil(() -> name.getText().length() > 0, 10000));
        // The test does not assume which visitor is preselected: other is whichever name is not
        // shown, so if the second one is shown, other is the first.
        String other = "王访客".equals(name.getText().toString()) ? "钱访客" : "王访客";
        tap(screen.findViewById(R.id.visitor_information_container));
        Intent chooser = AppTestSupport.nextStarted(2000);
        // The chooser intent is built into a real screen so that a visitor can be tapped in its
        // list.
        Activity visitors = AppTestSupport.build(chooser);
        View list = visitors.findViewById(R.id.court_list);
        assertTrue(AppTestSupport.waitUntil(() -> findText(layOut(list), other) != null, 10000));
        tap(findText(list, other));
        // receiveResult hands the chooser's result code and intent to the invite screen's
        // onActivityResult, after which its name field must show the chosen visitor.
        shadowOf(screen).receiveResult(chooser, shadowOf(visitors).getResultCode(), shadowOf(visitors).getResultIntent());
        assertEquals(other, name.getText().toString());
    }
}
