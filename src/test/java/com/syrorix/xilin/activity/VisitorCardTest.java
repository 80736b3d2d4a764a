/*
 * Robolectric test of making the owner's own visitor card while booking a visit, with the owner
 * signed in against a fresh backend. Each screen of the chain is built from the intent the
 * previous one started. Results are handed back by hand, innermost first. The test checks that the
 * phone is fixed to the owner's number, the contact picker is hidden and a card needs a name or
 * photo. It then checks the booking screen shows the name and the backend's new visitor row is
 * marked as the user's own.
 */
package com.syrorix.xilin.activity;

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

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import replacement.backend.BackendServer;

/**
 * My own visitor card, made when booking a visit without one: VisitorRegistActivity opens
 * AddInformationFirstStepActivity (isMySelf), which opens AddInformationSecondStepActivity.
 */
@RunWith(XilinTestRunner.class)
public class VisitorCardTest {

    /**
     * A fresh backend, so the owner has no card yet and the first step opens in its own-card mode.
     */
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

    @Test
    public void myCardTakesMyPhoneNeedsANameWithoutAPhotoAndIsMarkedAsMine() throws Exception {
        Activity book = AppTestSupport.build(new Intent(AppTestSupport.app(), VisitorRegistActivity.class)
                .putExtra("communityName", "喜邻花园").putExtra("communityId", 1));
        // A condition that never holds makes this a plain one-second wait that lets the booking
        // screen's startup work run before the tap.
        AppTestSupport.waitUntil(() -> false, 1000);
        ViewDriver.click(book, R.id.add_visitors);
        Intent firstIntent = AppTestSupport.nextStarted(5000);
        assertNotNull("the card's first step opens", firstIntent);
        // The card is for the user, since the owner has none of their own.
        assertTrue(firstIntent.getBooleanExtra("isMySelf", false));
        Activity first = AppTestSupport.build(firstIntent);
        // The first step's next button starts the second step, whose intent is built below.
        ViewDriver.click(first, R.id.next_step);
        Intent secondIntent = AppTestSupport.nextStarted(2000);
        Activity second = AppTestSupport.build(secondIntent);
        // The phone field is prefilled with the signed-in user's number and cannot be edited.
        assertEquals(AppTestSupport.OWNER_PHONE, ViewDriver.text(second, R.id.phone_num));
        assertFalse("my own phone is fixed", second.findViewById(R.id.phone_num).isEnabled());
        // There is no contact picker for one's own card.
        assertEquals(View.GONE, second.findViewById(R.id.contactors_select).getVisibility());

        ViewDriver.click(second, R.id.add_visitor_now);
        // With no photo and an empty name, saving is refused.
        ViewDriver.assertToast("头像和姓名至少填一项");
        ViewDriver.type(second, R.id.user_name, "张三");
        ViewDriver.click(second, R.id.add_visitor_now);
        // Polls until a MaterialDialog is showing with the success text, for up to ten seconds.
        assertTrue("the success dialog shows", AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && "添加成功！".contentEquals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText()), 10000));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Results pass down the chain: the first step gets the second step's result before its own
        // result is handed to the booking screen.
        shadowOf(first).receiveResult(secondIntent, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        shadowOf(book).receiveResult(firstIntent, shadowOf(first).getResultCode(), shadowOf(first).getResultIntent());
        // The booking screen shows the new card's name.
        assertEquals("张三", ViewDriver.text(book, R.id.name));

        // Rows come newest first, so the first row is the card just made.
        Map<String, Object> card = SignedIn.rows(backend, "visitors").get(0);
        assertEquals(AppTestSupport.OWNER_PHONE, card.get("phoneNumber"));
        // The backend stores the card with its self flag set.
        assertEquals("the card is the user's own", true, card.get("self"));
    }
}
