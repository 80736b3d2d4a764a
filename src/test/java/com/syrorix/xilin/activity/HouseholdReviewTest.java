/*
 * Tests a householder reviewing a pending request to join their house, through the UI and against
 * a local backend, with the owner signed in before each test. `review` opens the pending people
 * list, finds the tenant's row, taps its review button and builds the activity from the intent
 * that tap started. The tests then pass or refuse the request and check the stored decision by
 * reading the `userCommunities` row with id 4 through `tenantsRequest`. The checked state codes
 * are `"0"` after passing, `"2"` while a refusal lacks a reason and `"3"` after a refusal with a
 * reason.
 */
package com.syrorix.xilin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/**
 * The householder reviews who asks to join their house: HomePeopleListActivity's pending view
 * (selectedIndex 2) opens UserConfirmDetailActivity with flag 1, which passes the tenant or has
 * ReasonInputActivity (type 4) refuse them.
 */
@RunWith(XilinTestRunner.class)
public class HouseholdReviewTest {

    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
        AppTestSupport.signIn(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /** The tenant 赵六's request to join the owner's house (seeded, awaiting review). */
    private Map<String, Object> tenantsRequest() throws Exception {
        // Reads the backend's rows fresh on each call, so each check sees the state after the last
        // action.
        for (Map<String, Object> uc : SignedIn.rows(backend, "userCommunities")) {
            // `String.valueOf` makes the comparison work whatever type the id is stored as. With
            // no match the method returns null and the caller's `get` throws.
            if ("4".equals(String.valueOf(uc.get("id")))) {
                return uc;
            }
        }
        return null;
    }

    /** Opens the pending people of the house and the review of 赵六's request from its row button. */
    private Activity review() {
        // `selectedIndex` 2 selects the pending view of the people list.
        Activity people = AppTestSupport.build(new Intent(AppTestSupport.app(), HomePeopleListActivity.class)
                .putExtra("selectedIndex", 2).putExtra("isPushMessage", true));
        RecyclerView list = people.findViewById(R.id.court_list);
        View[] row = new View[1];
        assertTrue("the tenant is listed", AppTestSupport.waitUntil(() -> {
            // A fixed 1080-by-100000 layout lets the `RecyclerView` bind rows well past a normal
            // screen height. It is repeated on each poll because rows arrive later, with up to 10
            // s allowed.
            list.measure(1080, 100000);
            list.layout(0, 0, 1080, 100000);
            row[0] = MessageDetailTest.findText(list, "赵六");
            return row[0] != null;
        }, 10000));
        View button = row[0].findViewById(R.id.op_btn);
        assertEquals("审核", ((android.widget.TextView) button).getText().toString());
        MessageDetailTest.tap(button);
        // Waits up to 2 s for the next started intent; null fails the following assertion.
        Intent detail = AppTestSupport.nextStarted(2000);
        assertNotNull("the review opens", detail);
        assertEquals(UserConfirmDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of 0 makes a missing `flag` extra fail the check as well as a wrong one.
        assertEquals(1, detail.getIntExtra("flag", 0));
        // Built from the started intent so the review screen receives the extras just checked.
        return AppTestSupport.build(detail);
    }

    @Test
    public void theHouseholderLetsTheTenantIn() throws Exception {
        Activity detail = review();
        ViewDriver.click(detail, R.id.pass_through);
        ViewDriver.assertToast("操作成功！");
        // Passing closes the review screen as well as showing the success toast.
        assertTrue(detail.isFinishing());
        assertEquals("0", String.valueOf(tenantsRequest().get("state")));
    }

    @Test
    public void theHouseholderRefusesWithAReasonAndNotWithoutOne() throws Exception {
        Activity detail = review();
        ViewDriver.click(detail, R.id.do_not_pass_through);
        Intent reasonIntent = AppTestSupport.nextStarted(2000);
        assertEquals(ReasonInputActivity.class.getName(), reasonIntent.getComponent().getClassName());
        // `type` 4 is the refusal mode of `ReasonInputActivity` that this flow uses; the default 0
        // catches a missing extra.
        assertEquals(4, reasonIntent.getIntExtra("type", 0));
        Activity reason = AppTestSupport.build(reasonIntent);
        // Submitting with an empty reason must be refused with a toast and leave the request at
        // `"2"`.
        ViewDriver.click(reason, R.id.title_right);
        ViewDriver.assertToast("请填写原因");
        assertEquals("2", String.valueOf(tenantsRequest().get("state")));

        ViewDriver.type(reason, R.id.tips_input, "不认识此人");
        ViewDriver.click(reason, R.id.title_right);
        // `waitFor` polls until the reason screen finishes, which happens only after a non-empty
        // reason is submitted.
        assertTrue(ViewDriver.waitFor(reason::isFinishing));
        Map<String, Object> request = tenantsRequest();
        assertEquals("3", String.valueOf(request.get("state")));
        // The typed text is stored on the request as `notpassReason`.
        assertEquals("不认识此人", request.get("notpassReason"));
    }
}
