/*
 * Covers publishing and booking of neighbour services against a local backend, signed in as the
 * owner. The first test publishes a free service with a cover through the form and checks the
 * saved record and its served cover. It then opens the editor from the new service's page, changes
 * the title, and checks that the cover path is kept. The second test books service 1 from its page
 * and checks that the order is stored with its remark. It then expects the bought-services list to
 * show service 1. choose, picked and service are the shared steps: answer a dictionary picker,
 * fake the image picker's result, and read a service back from the server.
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

import com.lzy.imagepicker.bean.ImageItem;
import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import replacement.backend.BackendServer;

/** Neighbour services: publishing one with its cover, booking one and the list of services bought. */
@RunWith(com.syrorix.xilin.XilinTestRunner.class)
public class ServiceTest {

    BackendServer backend;
    /**
     * The owner's token from setup, used by service and by the booking check to read from the API.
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

    /** Opens the dictionary picker the tap starts, chooses its row and hands its answer back. */
    private void choose(Activity activity, int viewId, int row) {
        activity.findViewById(viewId).performClick();
        Intent started = AppTestSupport.nextStarted(2000);
        assertNotNull("the tap opens a picker", started);
        Activity picker = AppTestSupport.build(started);
        RecyclerView list = picker.findViewById(R.id.court_list);
        assertTrue("the picker lists the dictionary", AppTestSupport.waitUntil(
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() > row, 10000));
        // Laying the list out creates the view holder looked up next; without it,
        // findViewHolderForAdapterPosition returns null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(activity).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** What the image picker hands back: one picked picture file. */
    private Intent picked() throws Exception {
        // Writes a blank 60 by 40 RGB PNG with javax.imageio to a JVM temp file rather than the
        // screen's cache, and wraps it as a single ImageItem under extra_result_items.
        File file = File.createTempFile("cover", ".png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        return new Intent().putExtra("extra_result_items", items);
    }

    /**
     * Reads a service's detail with the owner's token and returns its mutualHelpMessage object.
     */
    private JSONObject service(int id) throws Exception {
        return new JSONObject(AppTestSupport.api(backend, token, "/xilin/mutualHelpMessage/" + id + "/detail/", "{}"))
                .getJSONObject("mutualHelpMessage");
    }

    @Test
    public void aFreeServiceIsPublishedWithItsCoverAndThenEdited() throws Exception {
        Activity fabu = AppTestSupport.build(new Intent(AppTestSupport.app(), FabuFuwuActivity.class));
        ((EditText) fabu.findViewById(R.id.message_title)).setText("周末修电脑");
        ((EditText) fabu.findViewById(R.id.message_content)).setText("台式机笔记本都可以");
        // Publishing before a cover is chosen must stop on the cover toast, which is read right
        // away with no wait.
        fabu.findViewById(R.id.title).findViewById(R.id.title_right).performClick();
        assertEquals("请选择服务封面！", ShadowToast.getTextOfLatestToast());

        fabu.findViewById(R.id.cover_container).performClick();
        Intent gallery = AppTestSupport.nextStarted(2000);
        assertNotNull(gallery);
        shadowOf(fabu).receiveResult(gallery, 1004, picked());
        choose(fabu, R.id.category_container, 0);
        // The category text shown after the picker is kept, so it can be compared with the saved
        // categoryDes without hard-coding a name.
        String category = ((TextView) fabu.findViewById(R.id.category)).getText().toString();
        ((com.kyleduo.switchbutton.SwitchButton) fabu.findViewById(R.id.is_free)).setChecked(true);
        fabu.findViewById(R.id.title).findViewById(R.id.title_right).performClick();

        Intent detail = AppTestSupport.nextStarted(15000);
        assertNotNull("the published service opens", detail);
        assertEquals(ServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        JSONObject saved = service(detail.getIntExtra("id", 0));
        assertEquals("周末修电脑", saved.getString("title"));
        assertEquals(category, saved.getString("categoryDes"));
        assertEquals("0", saved.getString("isFree"));
        String cover = saved.getString("coverBigPath");
        // The cover must be saved as a URL starting with http and be served with 200, not stored
        // as the local temp path.
        assertTrue(cover, cover.startsWith("http"));
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(cover).openConnection()).getResponseCode());

        // the provider edits it from its page
        ServiceDetailActivity page = (ServiceDetailActivity) AppTestSupport.build(detail);
        assertTrue("the service loads", AppTestSupport.waitUntil(() -> page.serviceDetail != null, 10000));
        page.findViewById(R.id.connect_him_container).performClick();
        Intent editing = AppTestSupport.nextStarted(2000);
        assertEquals(FabuFuwuActivity.class.getName(), editing.getComponent().getClassName());
        Activity edit = AppTestSupport.build(editing);
        // The editor must come prefilled with the saved title before the title is changed.
        assertEquals("周末修电脑", ((EditText) edit.findViewById(R.id.message_title)).getText().toString());
        ((EditText) edit.findViewById(R.id.message_title)).setText("周末上门修电脑");
        edit.findViewById(R.id.title).findViewById(R.id.title_right).performClick();
        assertTrue("edited: " + ShadowToast.getTextOfLatestToast(), AppTestSupport.waitUntil(edit::isFinishing, 10000));
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        JSONObject edited = service(detail.getIntExtra("id", 0));
        assertEquals("周末上门修电脑", edited.getString("title"));
        // The cover path must be unchanged after a title-only edit.
        assertEquals(cover, edited.getString("coverBigPath"));
    }

    @Test
    public void aServiceIsBookedFromItsPageAndListedAsBought() throws Exception {
        ServiceDetailActivity page = (ServiceDetailActivity) AppTestSupport.build(
                new Intent(AppTestSupport.app(), ServiceDetailActivity.class).putExtra("id", 1));
        assertTrue("the service loads", AppTestSupport.waitUntil(() -> page.serviceDetail != null, 10000));
        page.findViewById(R.id.booking_now).performClick();
        Intent start = AppTestSupport.nextStarted(2000);
        assertEquals(BookingActivity.class.getName(), start.getComponent().getClassName());
        Activity booking = AppTestSupport.build(start);
        booking.findViewById(R.id.amount_plus).performClick();
        assertEquals("100.00", ((TextView) booking.findViewById(R.id.total_cost)).getText().toString());
        ((TextView) booking.findViewById(R.id.tips)).setText("请带上调料");
        AppTestSupport.waitUntil(() -> true, 0); // ButterKnife takes one click per frame
        booking.findViewById(R.id.commit_booking).performClick();
        Intent order = AppTestSupport.nextStarted(10000);
        // The latest toast is part of the message, so a failed booking shows its reason.
        assertNotNull("the order opens: " + ShadowToast.getTextOfLatestToast(), order);
        assertEquals(ServiceOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        JSONObject saved = new JSONObject(AppTestSupport.api(backend, token,
                "/xilin/orderMutualHelp/" + order.getIntExtra("id", 0) + "/vendee/detail/", "{}"));
        // The buyer's vendee detail of the new order must contain the remark typed on the booking
        // screen.
        assertTrue(saved.toString(), saved.toString().contains("请带上调料"));

        Activity bought = AppTestSupport.build(new Intent(AppTestSupport.app(), EnjoyServiceActivity.class));
        RecyclerView list = bought.findViewById(R.id.my_service_provider_list);
        // More than two rows must load before the list is laid out and the screen is dumped.
        assertTrue(AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2, 10000));
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The dump of the whole screen must contain the title of service 1, the service the
        // ServiceDetailTest class also opens by id 1.
        assertTrue(AppTestSupport.dump(bought), AppTestSupport.dump(bought).contains("家常菜上门烹饪"));
    }
}
