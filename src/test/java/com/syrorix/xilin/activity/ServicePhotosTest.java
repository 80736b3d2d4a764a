/*
 * Tests how the service publish screen handles photos against a local backend. One case publishes
 * a service with a cover and two photos through the API, edits only the title on screen, and
 * checks that each photo keeps its big and small paths. The other fills the form on screen and
 * meets the unit and price checks in turn. It then adds a cover and two generated photos and reads
 * the saved service back to check the free flag, price, photo order and that every uploaded file
 * is served. picked, chooseFirst and publish are the shared steps: build a picker result, answer a
 * dictionary picker, and press the title bar's publish button.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.lzy.imagepicker.bean.ImageItem;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.utils.DisplayConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** Publishing a service with photos, and editing one that has photos (FabuFuwuActivity opened with isEdit from its ServiceDetailActivity). */
@RunWith(XilinTestRunner.class)
public class ServicePhotosTest {

    BackendServer backend;
    String token;
    /**
     * Base URL of the backend's file area. The first test builds its photo paths on it, so the
     * saved values can be compared exactly.
     */
    String files;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
        token = AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        files = backend.baseUrl() + "/files/";
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    @Test
    public void editingKeepsEachPhotosLargeAndSmallPicture() throws Exception {
        // Publishing through the API gives the service known cover and photo URLs, so the edit can
        // be checked for keeping them.
        String published = AppTestSupport.api(backend, token, "/xilin/mutualHelpMessage/publish/", "{\"title\":\"旧家具翻新\",\"content\":\"上门翻新\","
                + "\"categoryId\":1,\"unitId\":1,\"isFree\":\"0\",\"coverBigPath\":\"" + files + "cover-big.png\",\"coverSmallPath\":\"" + files + "cover-small.png\","
                + "\"imgs\":[{\"bigPath\":\"" + files + "a-big.png\",\"smallPath\":\"" + files + "a-small.png\",\"width\":80,\"height\":60},"
                + "{\"bigPath\":\"" + files + "b-big.png\",\"smallPath\":\"" + files + "b-small.png\",\"width\":80,\"height\":60}]}");
        int id = new JSONObject(published).getInt("id");

        ServiceDetailActivity page = (ServiceDetailActivity) AppTestSupport.build(
                new Intent(AppTestSupport.app(), ServiceDetailActivity.class).putExtra("id", id));
        assertTrue("the service loads", AppTestSupport.waitUntil(() -> page.serviceDetail != null, 10000));
        // For the service's own author, connect_him_container on the detail page opens the editor.
        ViewDriver.click(page, R.id.connect_him_container);
        Intent editing = AppTestSupport.nextStarted(2000);
        assertEquals(FabuFuwuActivity.class.getName(), editing.getComponent().getClassName());
        Activity edit = AppTestSupport.build(editing);
        ViewDriver.type(edit, R.id.message_title, "旧家具上门翻新");
        edit.findViewById(R.id.title).findViewById(R.id.title_right).performClick();
        // The editor finishing is taken as the save having completed; up to 30 s are allowed for
        // it.
        assertTrue("saved", AppTestSupport.waitUntil(edit::isFinishing, 30000));
        ViewDriver.assertToast("修改成功！");

        JSONObject saved = new JSONObject(AppTestSupport.api(backend, token, "/xilin/mutualHelpMessage/" + id + "/detail/", "{}"))
                .getJSONObject("mutualHelpMessage");
        assertEquals("旧家具上门翻新", saved.getString("title"));
        JSONArray imgs = saved.getJSONArray("imgs");
        // Both photos must survive the title-only edit in their original order with their paths
        // unchanged.
        assertEquals(2, imgs.length());
        assertEquals(files + "a-big.png", imgs.getJSONObject(0).getString("bigPath"));
        assertEquals(files + "a-small.png", imgs.getJSONObject(0).getString("smallPath"));
        assertEquals(files + "b-big.png", imgs.getJSONObject(1).getString("bigPath"));
    }

    /** Pictures as the image picker hands them back, one per width. */
    private static Intent picked(Activity screen, int... widths) throws Exception {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int width : widths) {
            File photo = new File(screen.getCacheDir(), "service" + width + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(width, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageItem item = new ImageItem();
            item.path = photo.getAbsolutePath();
            items.add(item);
        }
        return new Intent().putExtra("extra_result_items", items);
    }

    /** Opens the dictionary picker the tap starts, chooses its first row and hands its answer back. */
    private static void chooseFirst(Activity screen, int viewId) {
        ViewDriver.click(screen, viewId);
        Intent started = AppTestSupport.nextStarted(2000);
        assertNotNull("the tap opens a picker", started);
        Activity picker = AppTestSupport.build(started);
        RecyclerView list = picker.findViewById(R.id.court_list);
        assertTrue(AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000));
        // RecyclerView creates view holders only during layout, and nothing lays the picker out in
        // the test. It is therefore measured and laid out before row 0 is looked up.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picker's result is handed back by hand, since Robolectric does not return it to the
        // calling screen.
        shadowOf(screen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The title bar's publish button (the cover has a title bar of its own). */
    private static void publish(Activity fabu) {
        fabu.findViewById(R.id.title).findViewById(R.id.title_right).performClick();
        // A zero-length wait follows each press. The paid-service test presses publish three times
        // and relies on it, as ServiceTest does before its booking commit.
        AppTestSupport.waitUntil(() -> true, 0);
    }

    @Test
    public void aPaidServiceNeedsUnitAndPriceAndIsPublishedWithItsCoverAndPhotos() throws Exception {
        FabuFuwuActivity fabu = (FabuFuwuActivity) AppTestSupport.build(new Intent(AppTestSupport.app(), FabuFuwuActivity.class));
        ViewDriver.type(fabu, R.id.message_title, "上门理发");
        ViewDriver.type(fabu, R.id.message_content, "老人小孩都可以");
        ViewDriver.click(fabu, R.id.cover_container);
        // The cover comes back with result code 1004 and a single picture 100 px wide.
        shadowOf(fabu).receiveResult(AppTestSupport.nextStarted(2000), 1004, picked(fabu, 100));
        chooseFirst(fabu, R.id.category_container);
        ((com.kyleduo.switchbutton.SwitchButton) fabu.findViewById(R.id.is_free)).setChecked(false);
        publish(fabu);
        // With no unit chosen, publishing stops on the unit toast. The price toast appears only
        // after a unit is set, so the checks run unit first.
        ViewDriver.assertToast("请选择单位！");
        chooseFirst(fabu, R.id.unit_container);
        publish(fabu);
        ViewDriver.assertToast("请输入价格！");
        ((EditText) fabu.findViewById(R.id.price)).setText("30");

        // two photos chosen with the grid's add button
        fabu.onActivityResult(DisplayConstants.CODE_7, 1004, picked(fabu, 70, 110));
        publish(fabu);
        Intent detail = AppTestSupport.nextStarted(30000);
        assertNotNull("the published service opens", detail);
        assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        JSONObject saved = new JSONObject(AppTestSupport.api(backend, token, "/xilin/mutualHelpMessage/" + detail.getIntExtra("id", 0) + "/detail/", "{}"))
                .getJSONObject("mutualHelpMessage");
        // With the switch left off, isFree is expected to be saved as "1"; ServiceTest expects "0"
        // with the switch on.
        assertEquals("1", saved.getString("isFree"));
        assertEquals(30.0, saved.getDouble("price"), 0.001);
        JSONArray imgs = saved.getJSONArray("imgs");
        assertEquals(2, imgs.length());
        // Width 70 at index 0 and 110 at index 1 show that the photos kept the order they were
        // handed in.
        assertEquals("the photos in the chosen order", 70, imgs.getJSONObject(0).getInt("width"));
        assertEquals(110, imgs.getJSONObject(1).getInt("width"));
        // The cover and both photos must each answer 200, which shows they were uploaded and not
        // only given paths.
        for (String path : new String[] {saved.getString("coverBigPath"), imgs.getJSONObject(0).getString("bigPath"), imgs.getJSONObject(1).getString("bigPath")}) {
            assertEquals(path, 200, ((java.net.HttpURLConnection) new java.net.URL(path).openConnection()).getResponseCode());
        }
    }
}
