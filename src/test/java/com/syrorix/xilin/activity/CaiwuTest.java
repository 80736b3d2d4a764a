/*
 * Exercises the committee's finance screens, with a backend started and a committee member signed
 * in before every test. Screens are chained by taking the next started intent or activity and
 * building it. Where a screen returns a result, the result code and intent are passed back to the
 * caller by hand. Each saved record is checked by following the detail screen the app opens after
 * saving and fetching that record from the API by the id it carries. On-screen amounts are
 * compared as text, with the leading currency sign stripped before comparing them with stored
 * values.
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

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/** The owners' committee ledger: recording income in two steps, an expense, and the year's statistics. */
@RunWith(com.syrorix.xilin.XilinTestRunner.class)
public class CaiwuTest {

    BackendServer backend;
    /**
     * The committee member's token, used by record() and the statistics calls.
     */
    String token;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        token = AppTestSupport.signIn(backend, "13800000002", "committee123");
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /** Opens the picker the tap starts, chooses its row and hands its answer back. */
    private void choose(Activity activity, int viewId, int row) {
        // The picker must start within 2000 ms, and it is built here from the started intent.
        activity.findViewById(viewId).performClick();
        Intent started = AppTestSupport.nextStarted(2000);
        assertNotNull("the tap opens a picker", started);
        Activity picker = AppTestSupport.build(started);
        RecyclerView list = picker.findViewById(R.id.court_list);
        // Waits until more than row entries exist, so the index below is valid.
        assertTrue("the picker lists its choices", AppTestSupport.waitUntil(
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() > row, 10000));
        // The 1920 pixel layout binds only the rows that fit on screen, so row has to be near the
        // top of the list; the tests use rows up to 4.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The picker's result is delivered without asserting that it finished. The zero-length
        // wait that follows is called only for its effect.
        shadowOf(activity).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppTestSupport.waitUntil(() -> true, 0);
    }

    private String text(Activity activity, int id) {
        // The cast fails if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks that the intent targets the detail screen, then fetches the record by the intent's id
     * extra. A missing extra becomes 0 in the path.
     */
    private JSONObject record(Intent detail) throws Exception {
        assertNotNull("the record opens", detail);
        assertEquals(YeweihuiCaiwuDetialActivity.class.getName(), detail.getComponent().getClassName());
        return new JSONObject(AppTestSupport.api(backend, token,
                "/xilin/expenditure/records/" + detail.getIntExtra("id", 0) + "/detail/", "{}")).getJSONObject("record");
    }

    @Test
    public void anIncomeIsSplitRecordedInTwoStepsAndDisclosed() throws Exception {
        // Balances are read before the income is added, so the later totals are checked as
        // increases and do not depend on seed data.
        JSONObject before = new JSONObject(AppTestSupport.api(backend, token, "/xilin/expenditure/statistics/home/", "{}"))
                .getJSONObject("overview");
        Activity type = AppTestSupport.build(new Intent(AppTestSupport.app(), CaiwuFabuTypeSelectActivity.class));
        type.findViewById(R.id.income).performClick();
        Activity first = AppTestSupport.next(2000);
        assertEquals(CaiwuIncomeFabuActivity.class, first.getClass());
        ((EditText) first.findViewById(R.id.income_name)).setText("广告位出租");
        ((EditText) first.findViewById(R.id.income_total_count)).setText("1000");
        // a rate begun with its point counts as 0 until a digit follows
        ((EditText) first.findViewById(R.id.tax_rate)).setText(".");
        assertEquals("￥0.00", text(first, R.id.tax_count));
        ((EditText) first.findViewById(R.id.tax_rate)).setText("5");
        ((EditText) first.findViewById(R.id.wuye_rate)).setText("10");
        // The shares are read as displayed. With a total of 1000 and a rate of 5, tax is 1000 × 5%
        // = 50, shown as ￥50.00; the property and owner shares are taken as shown rather than
        // recomputed.
        String tax = text(first, R.id.tax_count);
        String property = text(first, R.id.wuye_count);
        String owners = text(first, R.id.pure_income);
        assertEquals("￥50.00", tax);
        // Step two is started and built by hand, so step one stays alive to receive step two's
        // result later.
        first.findViewById(R.id.next_sep_btn).performClick();
        Intent step2 = AppTestSupport.nextStarted(2000);
        Activity second = AppTestSupport.build(step2);
        // Row index 4 must show this type and is stored below as category "5".
        choose(second, R.id.income_type_container, 4);
        assertEquals("广告收入及其他", text(second, R.id.income_type));
        ((EditText) second.findViewById(R.id.message_content)).setText("电梯广告一年");
        second.findViewById(R.id.title_right).performClick();

        // Saving starts the record's detail screen; up to 30 seconds are allowed for the upload
        // and save.
        JSONObject saved = record(AppTestSupport.nextStarted(30000));
        assertEquals("广告位出租", saved.getString("title"));
        assertEquals("2", saved.getString("recordType"));
        assertEquals("5", saved.getString("category"));
        // substring(1) drops the currency sign, so stored amounts must be formatted like the
        // display, e.g. "50.00".
        assertEquals(tax.substring(1), saved.getString("taxAmount"));
        assertEquals(property.substring(1), saved.getString("propertyAmount"));
        assertEquals(owners.substring(1), saved.getString("ownerAmount"));
        // Step two's result is delivered to step one, which must finish on it.
        shadowOf(first).receiveResult(step2, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        assertTrue("step one closes with step two", first.isFinishing());

        // the disclosure page adds the shares up
        Activity outline = AppTestSupport.build(new Intent(AppTestSupport.app(), CaiwuOutLineListActivity.class));
        assertTrue("the overview loads", AppTestSupport.waitUntil(() -> text(outline, R.id.total_amount).length() > 0, 10000));
        // The overall total must grow by the owner and property shares only, with the 50 of tax
        // left out, and each balance by its own share. Both are compared at two decimals.
        double ownerShare = Double.parseDouble(owners.substring(1));
        double propertyShare = Double.parseDouble(property.substring(1));
        assertEquals(String.format("%.2f", before.getDouble("totalBalance") + ownerShare + propertyShare), text(outline, R.id.total_amount));
        assertEquals(String.format("%.2f", before.getDouble("ownerBalance") + ownerShare), text(outline, R.id.yezhufencheng));
        assertEquals(String.format("%.2f", before.getDouble("propertyBalance") + propertyShare), text(outline, R.id.wuyefencheng));
    }

    @Test
    public void anExpenseIsRecordedAndCountsInTheYear() throws Exception {
        Activity type = AppTestSupport.build(new Intent(AppTestSupport.app(), CaiwuFabuTypeSelectActivity.class));
        type.findViewById(R.id.payment).performClick();
        Activity pay = AppTestSupport.next(2000);
        assertEquals(CaiwuPaymentFabuActivity.class, pay.getClass());
        ((EditText) pay.findViewById(R.id.payment_name)).setText("绿化养护");
        ((EditText) pay.findViewById(R.id.payment_total_count)).setText("300");
        // Row 1 of the source picker and row 2 of the type picker are stored as expenditureType
        // "2" and expenditurePurposes "3".
        choose(pay, R.id.pay_from_container, 1);
        choose(pay, R.id.pay_type_container, 2);
        pay.findViewById(R.id.title_right).performClick();

        JSONObject saved = record(AppTestSupport.nextStarted(30000));
        assertEquals("绿化养护", saved.getString("title"));
        assertEquals("1", saved.getString("recordType"));
        assertEquals("2", saved.getString("expenditureType"));
        assertEquals("3", saved.getString("expenditurePurposes"));

        // The year and month come from the device clock, so the record must land in the current
        // quarter.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        Activity stats = AppTestSupport.build(new Intent(AppTestSupport.app(), CaiwuYearOutLineListActivity.class).putExtra("year", year));
        RecyclerView quarters = stats.findViewById(R.id.court_list);
        // More than four rows are needed: the header plus one row per quarter.
        assertTrue(AppTestSupport.waitUntil(() -> quarters.getAdapter() != null && quarters.getAdapter().getItemCount() > 4, 10000));
        quarters.measure(1080, 100000);
        quarters.layout(0, 0, 1080, 100000);
        // below the list's header, one row per quarter: the expense came from the property's share
        android.view.View row = quarters.findViewHolderForAdapterPosition(
                1 + java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) / 3).itemView;
        assertEquals("300.00", ((TextView) row.findViewById(R.id.total_payment)).getText().toString());
        assertEquals("300.00", ((TextView) row.findViewById(R.id.wuyezhichu)).getText().toString());
        assertEquals("0.00", ((TextView) row.findViewById(R.id.yezhuzhichu)).getText().toString());
    }

    @Test
    public void anIncomesPhotosAreUploadedAndKeptWithIt() throws Exception {
        // Starts step two directly, with the values step one would pass and all of the 500 going
        // to the owners' share.
        Intent intent = new Intent(AppTestSupport.app(), CaiwuIncomeFabuSecondActivity.class).putExtra("incomeName", "临时停车费")
                .putExtra("incomeTotalCount", "500").putExtra("taxRate", "0").putExtra("taxCount", "0.00").putExtra("wuyeRate", "0")
                .putExtra("wuyeCount", "0.00").putExtra("yezhuRate", "100").putExtra("yezhuCount", "500.00");
        Activity second = AppTestSupport.build(intent);
        // the grid's only cell is "add"
        android.view.ViewGroup grid = second.findViewById(R.id.img_grid);
        android.view.View add = grid;
        // Descends through first children until it reaches a view with a click listener. This
        // throws if no view on that path has one.
        while (!add.hasOnClickListeners()) {
            add = ((android.view.ViewGroup) add).getChildAt(0);
        }
        add.performClick();
        Intent gallery = AppTestSupport.nextStarted(2000);
        assertEquals(com.lzy.imagepicker.ui.ImageGridActivity.class.getName(), gallery.getComponent().getClassName());
        java.util.ArrayList<com.lzy.imagepicker.bean.ImageItem> items = new java.util.ArrayList<>();
        // Writes two real PNG files, 60 and 61 pixels wide, into the app cache through the JVM's
        // ImageIO. Their paths become the picked items.
        for (int i = 0; i < 2; i++) {
            java.io.File file = new java.io.File(AppTestSupport.app().getCacheDir(), "receipt" + i + ".png");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(60 + i, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
            com.lzy.imagepicker.bean.ImageItem item = new com.lzy.imagepicker.bean.ImageItem();
            item.path = file.getPath();
            items.add(item);
        }
        // Returns the items under the key and result code 1004 that the screen reads. The counter
        // must then show 2 of at most 9.
        shadowOf(second).receiveResult(gallery, 1004, new Intent().putExtra("extra_result_items", items));
        assertEquals("2/9 图片", text(second, R.id.selected_pic_count));
        second.findViewById(R.id.title_right).performClick();

        JSONObject saved = record(AppTestSupport.nextStarted(30000));
        assertEquals("临时停车费", saved.getString("title"));
        assertEquals(2, saved.getJSONArray("imgs").length());
        // The stored image path must point at the test backend, which shows the photos were
        // uploaded rather than kept as local paths.
        assertTrue(saved.getJSONArray("imgs").getJSONObject(0).getString("bigPath").startsWith(backend.baseUrl()));
    }
}
