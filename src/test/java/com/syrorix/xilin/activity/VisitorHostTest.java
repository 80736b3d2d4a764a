/*
 * Robolectric tests of the host's side of visits, with the owner logged in in the app and holding
 * a token for API calls. A helper has the property account add a visitor and register a visit to
 * the owner through the API. It then opens that visit from the owner's list. The tests approve or
 * refuse it and read the state back through the app's bean. The approval test also decodes the QR
 * code on the guest's pass with ZXing. The last test creates an invitation, saves it to the album
 * and cancels it from the title button.
 */
package com.syrorix.xilin.activity;

import static com.syrorix.xilin.activity.ViewDriver.click;
import static com.syrorix.xilin.activity.ViewDriver.tapText;
import static com.syrorix.xilin.activity.ViewDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.syrorix.xilin.AppTestSupport;
import com.syrorix.xilin.R;
import com.syrorix.xilin.XilinTestRunner;
import com.syrorix.xilin.bean.VisitInfoResponse;
import com.syrorix.xilin.customview.CustTitle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import replacement.backend.BackendServer;

/**
 * Visitors on the host's side: VisitorComeManageActivity's list, VisitorGoDetailActivity (approve or
 * refuse a visit, the visitor's pass) and VisitorComeDetailActivity (cancel an invitation).
 */
@RunWith(XilinTestRunner.class)
public class VisitorHostTest {

    /**
     * Reset per test, so each list holds only the visit or invitation its test made and get(0)
     * finds it.
     */
    BackendServer backend;
    String ownerToken;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
        AppTestSupport.loggedInAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
        // A token for the owner's own list requests, separate from the app's stored login.
        ownerToken = AppTestSupport.loginToken(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /** A visitor the given user keeps, as the visitor-information screens add it. */
    private int addVisitor(String token, String name) throws Exception {
        // Each call adds a visitor with the same phone and plate; the response's "id" is what
        // visits and invitations refer to.
        return new JSONObject(AppTestSupport.api(backend, token, "/xilin/visitor/add/",
                "{\"name\":\"" + name + "\",\"phoneNumber\":\"13900000005\",\"vehicleNumber\":\"沪A12345\"}")).getInt("id");
    }

    /** The visits of this list type (1 to me, 2 mine) as the app's bean reads them. */
    private VisitInfoResponse.VisitInfo visit(String token, int type) throws Exception {
        // The first entry of the list is taken; each test has only one visit in it.
        return new VisitInfoResponse(AppTestSupport.api(backend, token, "/xilin/visitor/visitInfo/list/?type=" + type, null)).getVisitInfos().get(0);
    }

    /** A neighbour registers a visit to the owner (as VisitorRegistActivity does); the owner opens it from the list. */
    private Activity visitRequestFromTheList() throws Exception {
        // The property account plays the guest; its token serves only for API calls.
        String guest = AppTestSupport.loginToken(backend, "13800000003", "property123");
        int visitor = addVisitor(guest, "王五");
        // intervieweeType 1 with the owner's number as the host; the end time lies far ahead so
        // the visit stays valid while the test runs.
        AppTestSupport.api(backend, guest, "/xilin/visitor/visit/", "{\"visitorId\":" + visitor + ",\"intervieweeType\":1,\"number\":\""
                + AppTestSupport.OWNER_PHONE + "\",\"communityId\":1,\"startTime\":\"2026-01-01 10:00\",\"endTime\":\"2099-12-31 18:00\"}");
        Activity list = AppTestSupport.build(new Intent(AppTestSupport.app(), VisitorComeManageActivity.class));
        // The list shows the visitor's name; tapping the row opens the visit.
        tapText(list, "王五");
        Intent open = AppTestSupport.nextStarted(5000);
        assertEquals(VisitorGoDetailActivity.class.getName(), open.getComponent().getClassName());
        // flag 1 marks a visit to the host, which shows the approve and refuse buttons.
        assertEquals(1, open.getIntExtra("flag", 0));
        Activity detail = AppTestSupport.build(open);
        assertEquals("王五拜访您", text(detail, R.id.time_and_address2));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_container).getVisibility());
        return detail;
    }

    @Test
    public void theHostApprovesAVisitAndTheVisitorSeesThePass() throws Exception {
        Activity detail = visitRequestFromTheList();
        // Approving hides the buttons once the server has answered.
        click(detail, R.id.agree);
        assertTrue("the buttons go", ViewDriver.waitFor(() -> detail.findViewById(R.id.btn_container).getVisibility() == View.GONE));
        String guest = AppTestSupport.loginToken(backend, "13800000003", "property123");
        // Type 2 is the guest's own visits, where the approved state is read.
        VisitInfoResponse.VisitInfo mine = visit(guest, 2);
        // 2 is the state the test expects after approval.
        assertEquals(2, mine.getState());
        // Opened with the guest's bean as "data", the screen shows the pass instead of the
        // request.
        Activity pass = AppTestSupport.build(new Intent(AppTestSupport.app(), VisitorGoDetailActivity.class).putExtra("data", mine));
        assertEquals(AppTestSupport.OWNER_NAME + "同意您到访", text(pass, R.id.time_and_address2));
        assertEquals(View.GONE, pass.findViewById(R.id.btn_container).getVisibility());
        String visitorId = String.valueOf(mine.getVisitorId());
        // For example, visitor id 37 and visit id 5 give "1" + "2" + "37" + "5" = "12375"; the
        // length digit tells where the visitor id ends.
        assertEquals("the gate's payload: 1, the id's length, the visitor id, the visit id",
                "1" + visitorId.length() + visitorId + mine.getVisitInfoId(), qr(pass));
    }

    /** The QR code the pass shows, decoded. */
    private static String qr(Activity pass) throws Exception {
        // Requires the image to hold a BitmapDrawable; anything else fails the cast.
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) pass.findViewById(R.id.qccode2)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row after row, which RGBLuminanceSource turns
        // into brightness and HybridBinarizer into black and white.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        com.google.zxing.BinaryBitmap image = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // PURE_BARCODE says the image holds only the code, so no search is done; a missing code
        // makes decode throw and fails the test.
        return new com.google.zxing.qrcode.QRCodeReader().decode(image,
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void theHostRefusesAVisit() throws Exception {
        Activity detail = visitRequestFromTheList();
        click(detail, R.id.refuse);
        assertTrue("the buttons go", ViewDriver.waitFor(() -> detail.findViewById(R.id.btn_container).getVisibility() == View.GONE));
        // The owner's list of visits to them shows the refused state, 3.
        assertEquals(3, visit(ownerToken, 1).getState());
    }

    @Test
    public void theHostSavesAndCancelsAnInvitation() throws Exception {
        int visitor = addVisitor(ownerToken, "赵六");
        // A single-use invitation from the owner to the visitor just added.
        AppTestSupport.api(backend, ownerToken, "/xilin/visitor/invite/", "{\"visitorId\":" + visitor
                + ",\"multipleTimes\":false,\"startTime\":\"2026-01-01 10:00\",\"endTime\":\"2099-12-31 18:00\"}");
        Activity list = AppTestSupport.build(new Intent(AppTestSupport.app(), VisitorComeManageActivity.class));
        // Invitations open VisitorComeDetailActivity instead of the request screen.
        tapText(list, "赵六");
        Intent open = AppTestSupport.nextStarted(5000);
        assertEquals(VisitorComeDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity invitation = AppTestSupport.build(open);
        // Grants write access to external storage before saving, which the save to the album
        // needs.
        org.robolectric.Shadows.shadowOf(AppTestSupport.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(invitation, R.id.save_to_album);
        ViewDriver.assertToast("已保存到相册");
        CustTitle title = (CustTitle) invitation.findViewById(R.id.title);
        // The title's right button carries the cancel label for an active invitation.
        assertEquals("作废", title.rightText.getText().toString());
        title.rightLayout.performClick();
        // The operation button goes once the cancel has gone through.
        assertTrue("the cancel is shown", ViewDriver.waitFor(() -> invitation.findViewById(R.id.op_btn).getVisibility() == View.GONE));
        // The invitation appears in the owner's list of visits to them, now in state 4.
        assertEquals(4, visit(ownerToken, 1).getState());
    }
}
