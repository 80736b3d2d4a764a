/*
 * Drives face capture, the household's vehicles and owner re-confirmation against a backend
 * started and signed into before each test. pickPhoto stands in for the image picker: it writes a
 * real PNG into the cache and hands back an ImageItem list with result code 1004 under
 * "extra_result_items", the same shape used for the proof photo in the last test. Each test moves
 * from screen to screen by building the next started intent, and checks the outcome through
 * dialogs, toasts, the in-app User and a fresh sign-in that returns the stored owner record. The
 * household test runs through the capture, its success screen, the car list and one car entry in
 * order.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.ViewDriver.assertToast;
import static com.syrorix.xilin.activity.ViewDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.imagepicker.bean.ImageItem;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.DisplayConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import replacement.backend.BackendServer;

/**
 * Faces and vehicles for the gate: VisitorFaceRegistActivity (my face, or the household's
 * personnel face), RegistFaceSuccessfull, RegistVisitorFaceSucessfully, RegistCarList and RegistCar.
 */
@RunWith(XilinTestRunner.class)
public class FaceTest {

    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
        // Signs in before every test; the tests call it again later to read what the backend
        // stored.
        AppTestSupport.loggedInAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /** A photo picked (and cropped) in ImagePicker, handed back as ImageGridActivity does. */
    private static void pickPhoto(Activity a) throws Exception {
        click(a, R.id.header_img);
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        // Also takes one started intent off the application-wide queue, so later waits see only
        // the screens that follow.
        shadowOf(AppTestSupport.app()).getNextStartedActivity();
        File photo = new File(a.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 40 bitmap compressed to PNG, so that the path handed back points to a
            // readable image file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The result only counts if it answers the image-selection request, so its request code is
        // checked first.
        assertEquals(DisplayConstants.REQUEST_CODE_SELECT_IMAGE, picker.requestCode);
        shadowOf(a).receiveResult(picker.intent, 1004, new Intent().putExtra("extra_result_items", items));
    }

    @Test
    public void myFaceIsCapturedAndShown() throws Exception {
        // Opened with flag 1 and an empty face, so there is no photo to start from.
        Activity face = AppTestSupport.build(new Intent(AppTestSupport.app(), VisitorFaceRegistActivity.class).putExtra("flag", 1).putExtra("face", ""));
        click(face, R.id.next_step);
        // With no photo, the next step shows a MaterialDialog instead of moving on.
        assertEquals("头像不能为空！", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        pickPhoto(face);
        click(face, R.id.next_step);
        Intent next = AppTestSupport.nextStarted(10000);
        assertNotNull("the capture opens a screen", next);
        assertEquals(RegistFaceSuccessfullActivity.class.getName(), next.getComponent().getClassName());
        // A fresh sign-in returns the stored owner record; its face URL starts with the backend's
        // base URL, so the photo was uploaded there.
        String stored = AppTestSupport.loggedInAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD).getFace();
        assertTrue(stored, stored.startsWith(backend.baseUrl()));

        Activity done = AppTestSupport.build(next);
        // The success screen offers a change, which reopens the capture screen with the stored URL
        // as "face".
        click(done, R.id.modify_face);
        Intent again = AppTestSupport.nextStarted(5000);
        assertEquals(VisitorFaceRegistActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(stored, again.getStringExtra("face"));
    }

    @Test
    public void theHouseholdFaceThenItsVehicles() throws Exception {
        // The tips screen leads to the same capture screen, this time for the household's
        // personnel face.
        Activity tips = AppTestSupport.build(new Intent(AppTestSupport.app(), RegistFaceTipsActivity.class));
        click(tips, R.id.regist_face_now);
        Intent capture = AppTestSupport.nextStarted(5000);
        assertEquals(VisitorFaceRegistActivity.class.getName(), capture.getComponent().getClassName());
        Activity register = AppTestSupport.build(capture);
        pickPhoto(register);
        click(register, R.id.next_step);
        Intent next = AppTestSupport.nextStarted(10000);
        assertEquals(RegistVisitorFaceSucessfullyActivity.class.getName(), next.getComponent().getClassName());
        // The uploaded URL is passed on as "faceurl".
        assertTrue(next.getStringExtra("faceurl").startsWith(backend.baseUrl()));

        Activity registered = AppTestSupport.build(next);
        click(registered, R.id.regist_car_now);
        Activity cars = AppTestSupport.build(AppTestSupport.nextStarted(5000));
        assertEquals(RegistCarListActivity.class, cars.getClass());
        // The list's add button may not exist at once, so the test waits for it before tapping.
        ViewDriver.waitFor(() -> cars.findViewById(R.id.add_car) != null);
        cars.findViewById(R.id.add_car).performClick();
        ShadowActivity.IntentForResult add = shadowOf(cars).getNextStartedActivityForResult();
        Activity car = AppTestSupport.build(add.intent);
        // Seven characters are refused with a toast, and the eight-character plate on the next
        // lines is accepted.
        ViewDriver.type(car, R.id.num, "沪C1234");
        ((CustTitle) car.findViewById(R.id.title)).rightLayout.performClick();
        assertToast("请输入正确的车牌号！");
        ViewDriver.type(car, R.id.num, "沪C12345");
        ViewDriver.type(car, R.id.parking_space, "B2-001");
        ((CustTitle) car.findViewById(R.id.title)).rightLayout.performClick();
        // Hands the car screen's own result code and data back to the list, as the system would
        // when it closes.
        shadowOf(cars).receiveResult(add.intent, shadowOf(car).getResultCode(), shadowOf(car).getResultIntent());
        assertTrue("the car is listed", ViewDriver.shows(cars, "沪C12345"));
        ViewDriver.waitFor(() -> cars.findViewById(R.id.complete_regist) != null);
        cars.findViewById(R.id.complete_regist).performClick();
        assertToast("车辆登记成功！");
        // Completing registration leaves at least one vehicle on the app's User.
        assertTrue(User.getInstance().getOwnerInformation().getVehicles().size() > 0);
    }

    @Test
    public void proofPhotosMakeTheOwnerThePropertyRegistrant() throws Exception {
        ReconfirmToBeOwnerActivity reconfirm = (ReconfirmToBeOwnerActivity) AppTestSupport.build(
                new Intent(AppTestSupport.app(), ReconfirmToBeOwnerActivity.class));
        // Submitting with no photo only shows a toast.
        click(reconfirm, R.id.commit_now);
        assertToast("请选择照片！");
        File photo = new File(reconfirm.getCacheDir(), "deed.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 60 by 40 PNG written to the cache to serve as the proof photo.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // what ImageGridActivity hands back for the grid's add button
        reconfirm.onActivityResult(DisplayConstants.CODE_7, 1004, new Intent().putExtra("extra_result_items", items));
        click(reconfirm, R.id.commit_now);
        assertToast("修改认证成功");
        // the app's user, filled from the answer, keeps its community with the new identity
        assertEquals(1, User.getInstance().getCommunities().size());
        assertEquals("3", User.getInstance().getCommunities().get(0).getIdentity());
        assertEquals("3", AppTestSupport.loggedInAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD)
                .getCommunities().get(0).getIdentity());
    }
}
