/*
 * Opens the committee's income and payment list for one year and quarter, and the detail screen
 * for single records, all against seeded backend rows. The list test waits for the amounts to
 * load, opens the title bar's filter popup, finds its income entry by walking the popup's views
 * with findIn, and waits until the payment row leaves the list. The two detail tests open record
 * 1, an income, and record 2, a payment, through the "id" extra.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import replacement.backend.BackendServer;

/** The committee's finances (收支明细): a quarter's records, the filter, one record's split. */
@RunWith(XilinTestRunner.class)
@Config(qualifiers = "h4000dp")
public class YeweihuiCaiwuTest {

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
    public void theQuarterListsRecordsAndTheFilterKeepsIncomes() {
        YeweihuCaiwuListActivity list = (YeweihuCaiwuListActivity) AppTestSupport.build(
                new Intent(AppTestSupport.app(), YeweihuCaiwuListActivity.class).putExtra("year", 2026).putExtra("quarter", 1));
        // The first lookup allows 10 seconds for the network; the later ones on the same loaded
        // page need only 100 ms.
        assertNotNull(AppTestSupport.dump(list), SignedIn.waitForText(list, "-1200.00", 10000));
        assertNotNull(SignedIn.waitForText(list, "【业主分成】更换路灯", 100));
        assertNotNull(SignedIn.waitForText(list, "+10000.00", 100));

        SignedIn.click(list.findViewById(R.id.title_right));
        // The popup has its own window, so its entries are searched from its content view rather
        // than the activity's; the entry's text includes its padding spaces.
        View income = findIn(list.popup.getContentView(), "    收入    ");
        assertNotNull("the filter offers incomes", income);
        SignedIn.tap(income);
        // The wait's own result is ignored; the assertion right after reports the failure if the
        // payment row is still shown.
        AppTestSupport.waitUntil(() -> SignedIn.waitForText(list, "-1200.00", 0) == null, 10000);
        assertNull(SignedIn.waitForText(list, "-1200.00", 0));
        assertNotNull(SignedIn.waitForText(list, "+10000.00", 100));
    }

    /**
     * Depth-first search of a view tree for a TextView whose whole text equals the argument,
     * buttons included since they are TextViews; returns the first match in child order, or null.
     */
    private static View findIn(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findIn(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anIncomeShowsItsTypeAndSplit() {
        Activity detail = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiCaiwuDetialActivity.class).putExtra("id", 1));
        assertNotNull(AppTestSupport.dump(detail), SignedIn.waitForText(detail, "+10000.00", 10000));
        assertEquals("广告收入及其他", ((TextView) detail.findViewById(R.id.incometype)).getText().toString());
        // The income's split is shown as two amounts with a 元 suffix, each with two decimals.
        assertEquals("2820.00元", ((TextView) detail.findViewById(R.id.wuye)).getText().toString());
        assertEquals("6580.00元", ((TextView) detail.findViewById(R.id.yezhu)).getText().toString());
    }

    @Test
    public void aPaymentShowsNoIncomeSplit() {
        Activity detail = AppTestSupport.build(new Intent(AppTestSupport.app(), YeweihuiCaiwuDetialActivity.class).putExtra("id", 2));
        assertNotNull(AppTestSupport.dump(detail), SignedIn.waitForText(detail, "-1200.00", 10000));
        // A zero wait checks just once that no text containing the split label appears for a
        // payment.
        assertNull(SignedIn.waitForText(detail, text -> text.contains("分成("), 0));
        assertEquals("设施设备", ((TextView) detail.findViewById(R.id.use)).getText().toString());
    }
}
