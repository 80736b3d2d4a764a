/*
 * Walks the two-step add-visitor flow against a fresh backend, signed in as the owner. The first
 * screen picks a face image through a gallery intent, whose result the test fakes with a generated
 * PNG, and passes the path on. The second screen rejects a short phone, then saves the visitor and
 * returns it. That result is handed back to the first screen, which finishes with the visitor in
 * its own result. The saved record, including a face URL that can be fetched, is then checked
 * through the list API.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.VisitorListResponse;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** Visitor information in two steps: the face photo, then name, phone and plate. */
@RunWith(com.syrorix.xilin.XilinTestRunner.class)
public class VisitorTest {

    BackendServer backend;
    /**
     * The owner token from signIn, reused at the end of the test to query the visitor list.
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

    @Test
    public void aVisitorWithAFaceIsAddedAndHandedBack() throws Exception {
        Activity first = AppTestSupport.build(new Intent(AppTestSupport.app(), AddInformationFirstStepActivity.class));
        // Tapping the header image starts the picker. Its intent is captured so the result can be
        // delivered against it.
        first.findViewById(R.id.header_img).performClick();
        Intent gallery = AppTestSupport.nextStarted(2000);
        // A real 40 by 40 PNG on disk, because its path is carried to the second step and the face
        // is later fetched from the backend.
        File face = File.createTempFile("face", ".png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", face);
        ImageItem item = new ImageItem();
        item.path = face.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Delivers the picker's result in its own format: RESULT_CODE_ITEMS, with a one-item
        // ImageItem list under EXTRA_RESULT_ITEMS.
        shadowOf(first).receiveResult(gallery, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        AppTestSupport.waitUntil(() -> true, 0);
        first.findViewById(R.id.next_step).performClick();
        Intent step2 = AppTestSupport.nextStarted(2000);
        // The first step hands the picked file path to the second under imgpath.
        assertEquals(face.getPath(), step2.getStringExtra("imgpath"));
        Activity second = AppTestSupport.build(step2);
        ((EditText) second.findViewById(R.id.user_name)).setText("王阿姨");
        ((EditText) second.findViewById(R.id.phone_num)).setText("1390000");
        // The seven-digit phone is refused. The toast is read right after the click, so this check
        // does not wait.
        second.findViewById(R.id.add_visitor_now).performClick();
        assertEquals("请填写正确的手机号！", ShadowToast.getTextOfLatestToast());
        ((EditText) second.findViewById(R.id.phone_num)).setText("13900000009");
        ((EditText) second.findViewById(R.id.car_num)).setText("沪C66666");
        // With an 11-digit phone and a plate the add goes through. The dialog is polled because
        // saving is asynchronous.
        second.findViewById(R.id.add_visitor_now).performClick();
        assertTrue("the success dialog shows", AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && "添加成功！".contentEquals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()), 10000));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog finishes the second screen with its result set.
        assertTrue(second.isFinishing());
        // Relays that result to the first screen by hand. The first screen then finishes and
        // passes the visitor on under visitorInfo.
        shadowOf(first).receiveResult(step2, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        assertTrue(first.isFinishing());
        VisitorListResponse.VisitorInfo info = (VisitorListResponse.VisitorInfo) shadowOf(first).getResultIntent().getSerializableExtra("visitorInfo");
        assertEquals("王阿姨", info.getName());

        // Reads the saved visitor back through the API and takes index 0 as the one just added.
        JSONArray visitors = new JSONObject(AppTestSupport.api(backend, token, "/xilin/visitor/list/", "{}")).getJSONArray("visitors");
        JSONObject saved = visitors.getJSONObject(0);
        assertEquals("王阿姨", saved.getString("name"));
        assertEquals("沪C66666", saved.getString("vehicleNumber"));
        // The id in the handed-back visitorInfo must equal the stored id.
        assertEquals(info.getId(), saved.getInt("id"));
        String faceUrl = saved.getString("face");
        // The face URL must answer HTTP 200, so the image itself was uploaded and not just its
        // path stored.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(faceUrl).openConnection()).getResponseCode());
    }
}
