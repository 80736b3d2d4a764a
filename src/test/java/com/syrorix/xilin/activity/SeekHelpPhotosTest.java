/*
 * Drives the seek-help screen against a local backend. A title is typed and a category is chosen
 * through the picker the screen opens. Three generated PNGs are then handed in as the image
 * picker's result, and publishing is expected to open the request's detail screen. The stored row
 * is checked for the photos' order by width, and each uploaded big picture is fetched over HTTP.
 * start gives each test a fresh backend with the owner signed in, and stop releases it.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.lzy.imagepicker.bean.ImageItem;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.utils.DisplayConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** Asking for help with several photos (XunqiuBangzhuActivity): each is uploaded and published in the chosen order. */
@RunWith(XilinTestRunner.class)
public class SeekHelpPhotosTest {

    BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = AppTestSupport.startBackend();
        SignedIn.as(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stop() {
        AppTestSupport.stop(backend);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRequestWithThreePhotosKeepsThemInOrder() throws Exception {
        XunqiuBangzhuActivity ask = (XunqiuBangzhuActivity) AppTestSupport.build(new Intent(AppTestSupport.app(), XunqiuBangzhuActivity.class));
        ((EditText) ask.findViewById(R.id.message_title)).setText("求修水管");
        SignedIn.click(ask.findViewById(R.id.category_container));
        Intent pick = AppTestSupport.nextStarted(2000);
        Activity picker = AppTestSupport.build(pick);
        SignedIn.tap(SignedIn.waitForText(picker, "借用", 10000));
        // Robolectric does not run the picker by itself, so its result code and intent are passed
        // back to the screen by hand. The chosen category reaches the screen only through this
        // hand-off.
        shadowOf(ask).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The widths are distinct and not sorted. Sorting them would give 60, 90, 120, so an
        // upload that reordered the photos would fail the width check at index 0, where 90 is
        // expected and 60 would be found.
        int[] widths = {90, 60, 120};
        ArrayList<ImageItem> photos = new ArrayList<>();
        for (int width : widths) {
            File photo = new File(ask.getCacheDir(), "pipe" + width + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Each file is a blank PNG 40 pixels high, so its width is what tells the photos
                // apart on the server.
                Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageItem item = new ImageItem();
            item.path = photo.getAbsolutePath();
            photos.add(item);
        }
        // what ImageGridActivity hands back for the grid's add button
        ask.onActivityResult(DisplayConstants.CODE_7, 1004, new Intent().putExtra("extra_result_items", photos));
        // After the hand-off, the counter is expected to read three photos out of nine.
        assertEquals("3/9 图片", ViewDriver.text(ask, R.id.selected_pic_count));

        SignedIn.click(ask.findViewById(R.id.title_right));
        Intent opened = AppTestSupport.nextStarted(30000);
        assertNotNull("the request is published", opened);
        assertEquals(QiuzhuDetailActivity.class.getName(), opened.getComponent().getClassName());
        // get(0) takes the first seekHelp row, which the test treats as the request it just
        // published.
        Map<String, Object> help = SignedIn.rows(backend, "seekHelp").get(0);
        assertEquals("求修水管", help.get("title"));
        List<Object> imgs = (List<Object>) help.get("imgs");
        assertEquals(3, imgs.size());
        for (int i = 0; i < widths.length; i++) {
            Map<String, Object> img = (Map<String, Object>) imgs.get(i);
            assertEquals("photo " + i + " in its place", widths[i], ((Number) img.get("width")).intValue());
            // A 200 answer for bigPath shows that the file was uploaded and is served, not just
            // named in the row.
            int status = ((java.net.HttpURLConnection) new java.net.URL(String.valueOf(img.get("bigPath"))).openConnection()).getResponseCode();
            assertEquals("photo " + i + " is stored", 200, status);
        }
    }
}
