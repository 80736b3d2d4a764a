/*
 * Drives joining a community and its verification form under Robolectric against a replacement
 * backend. The backend is started and signed in as the owner before each test, and stopped after
 * it. join searches PositionActivity, confirms the dialog and builds the confirmation screen that
 * opens. pick opens a picker from a form field, taps a row and feeds the picker's result back to
 * the form. Outcomes are checked through toasts, the next started screen and the membership row
 * the backend keeps in userCommunities.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import org.robolectric.shadows.ShadowDialog;

import replacement.backend.BackendServer;

/**
 * Joining another community: PositionActivity joins it and opens CourtConfirmActivity (channelflag 0),
 * where building (BuildingNoSelectActivity), house (HouseNoSelectActivity) and identity are chosen and
 * submitted for review through /xilin/user/authenticate/.
 */
@RunWith(XilinTestRunner.class)
public class CommunityJoiningTest {

    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppTestSupport.startBackend();
        AppTestSupport.returningUser();
        AppTestSupport.loggedInAs(backend, AppTestSupport.OWNER_PHONE, AppTestSupport.OWNER_PASSWORD);
    }

    @After
    public void stopBackend() {
        AppTestSupport.stop(backend);
    }

    /** Finds 阳光小区 on PositionActivity, confirms joining it and opens the confirmation it starts. */
    private Activity joinSunshine() {
        return join("阳光", "阳光小区");
    }

    private Activity join(String search, String community) {
        // Types the search text, taps the community's row and presses the dialog's positive
        // button. The screen that opens must name the community in court_name.
        Activity position = AppTestSupport.build(new Intent(AppTestSupport.app(), PositionActivity.class));
        ViewDriver.type(position, R.id.search_input, search);
        ViewDriver.tapText(position, community);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent confirm = nextScreen();
        assertNotNull("joining opens the confirmation", confirm);
        assertEquals(CourtConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        Activity screen = AppTestSupport.build(confirm);
        assertEquals(community, ViewDriver.text(screen, R.id.court_name));
        return screen;
    }

    /** The next screen of the app started, passing over the permission requests PositionActivity makes. */
    private static Intent nextScreen() {
        // Skips started intents that name no component and stops at the first one that does, or
        // when nextStarted returns null.
        Intent next;
        do {
            next = AppTestSupport.nextStarted(10000);
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Taps the view, lets the picker it opens choose the row showing this text and hands its answer back. */
    private void pick(Activity screen, int viewId, String text) {
        // The picker's intent is taken from the started queue and built by hand, since nothing
        // starts it in the test.
        click(screen, viewId);
        Intent started = AppTestSupport.nextStarted(2000);
        assertNotNull("the tap opens a picker", started);
        Activity picker = AppTestSupport.build(started);
        RecyclerView list = picker.findViewById(R.id.court_list);
        View[] row = new View[1];
        assertTrue(text + " is listed", AppTestSupport.waitUntil(() -> {
            // Each poll measures and lays out the list 1080 wide and 100000 tall, so every row is
            // bound and findable, not only those within one screen.
            list.measure(1080, 100000);
            list.layout(0, 0, 1080, 100000);
            row[0] = SignedIn.findIn(list, text);
            return row[0] != null;
        }, 10000));
        // Tapping the row must finish the picker. Its result code and intent are then delivered to
        // the form as though the picker had returned.
        SignedIn.tap(row[0]);
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The owner's membership of 阳光小区 as the backend holds it. */
    private Map<String, Object> membership() throws Exception {
        return membership(1, 2);
    }

    private Map<String, Object> membership(Object userId, int communityId) throws Exception {
        for (Map<String, Object> uc : SignedIn.rows(backend, "userCommunities")) {
            // Ids are compared as strings, so the match holds whichever number type the backend
            // stores. No matching row yields null.
            if (String.valueOf(userId).equals(String.valueOf(uc.get("userId"))) && String.valueOf(communityId).equals(String.valueOf(uc.get("communityId")))) {
                return uc;
            }
        }
        return null;
    }

    @Test
    public void anOwnerJoinsAnotherCommunityWithBuildingAndHouse() throws Exception {
        // No identity is tapped, so the stored identity is "1". Buildings and houses are stored by
        // the backend's ids, 4 for 1栋 and 7 for 101, and state "2" means awaiting review.
        Activity confirm = joinSunshine();
        pick(confirm, R.id.buildings_select, "1栋");
        assertEquals("1栋", ViewDriver.text(confirm, R.id.buildings));
        pick(confirm, R.id.house_no_select, "101");
        click(confirm, R.id.commit);
        Intent home = nextScreen();
        assertNotNull("home opens: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(confirm.isFinishing());

        Map<String, Object> uc = membership();
        assertNotNull("the membership is stored", uc);
        assertEquals("4", String.valueOf(uc.get("buildingNoId")));
        assertEquals("7", String.valueOf(uc.get("houseNoId")));
        assertEquals("1", String.valueOf(uc.get("identity")));
        assertEquals("awaiting review", "2", String.valueOf(uc.get("state")));
    }

    @Test
    public void buildingHouseAndTheRegistrantsProofAreRequiredAndTwoPhotosAreUploaded() throws Exception {
        Activity confirm = joinSunshine();
        // Missing fields are reported one at a time in order: building, house, and then, once
        // house_owner is chosen, the registrant's photos.
        click(confirm, R.id.commit);
        assertToast("楼栋号不能为空！");
        pick(confirm, R.id.buildings_select, "1栋");
        click(confirm, R.id.commit);
        assertToast("室号不能为空！");
        pick(confirm, R.id.house_no_select, "101");
        click(confirm, R.id.house_owner);
        assertEquals("上传房产证照片，最多2张", ViewDriver.text(confirm, R.id.photo_tips));
        click(confirm, R.id.commit);
        assertToast("产权登记人图片资料不能为空！");

        // Two 60 by 40 PNGs are written and passed straight to onActivityResult with request
        // CODE_7 and result 1004 under extra_result_items.
        ArrayList<ImageItem> photos = new ArrayList<>();
        for (String name : new String[] {"deed1.png", "deed2.png"}) {
            File photo = new File(confirm.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ImageItem item = new ImageItem();
            item.path = photo.getAbsolutePath();
            photos.add(item);
        }
        // what ImageGridActivity hands back for the grid's add button, two photos chosen
        ((CourtConfirmActivity) confirm).onActivityResult(DisplayConstants.CODE_7, 1004, new Intent().putExtra("extra_result_items", photos));
        click(confirm, R.id.commit);
        // The submission with photos gets 30000 ms to close the form. It must store identity "3"
        // for house_owner and both photos as materials.
        assertTrue("the confirmation closes: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(),
                AppTestSupport.waitUntil(confirm::isFinishing, 30000));

        Map<String, Object> uc = membership();
        assertEquals("3", String.valueOf(uc.get("identity")));
        List<?> materials = (List<?>) uc.get("materials");
        assertEquals("both photos are stored", 2, materials.size());
    }

    @Test
    public void aVerifiedOwnerChangesTheirHouseAndAwaitsReviewAgain() throws Exception {
        Activity homes = AppTestSupport.build(new Intent(AppTestSupport.app(), AddressListActivity.class));
        // 修改认证 asks for confirmation and then opens the form with channelflag 3, filled with the
        // current 1栋 and 101. After choosing 2栋 and 102, community 1's membership holds house 5
        // and is back in state "2".
        ViewDriver.tapText(homes, "修改认证");
        MaterialDialog sure = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确认修改吗？", sure.getContentView().getText().toString());
        sure.getActionButton(DialogAction.POSITIVE).performClick();
        Intent change = nextScreen();
        assertNotNull(change);
        assertEquals(3, change.getIntExtra("channelflag", 0));
        Activity confirm = AppTestSupport.build(change);
        assertEquals("1栋", ViewDriver.text(confirm, R.id.buildings));
        assertEquals("101", ViewDriver.text(confirm, R.id.houseno_text));
        pick(confirm, R.id.buildings_select, "2栋");
        assertEquals("a new building clears the house", "", ViewDriver.text(confirm, R.id.houseno_text));
        pick(confirm, R.id.house_no_select, "102");
        click(confirm, R.id.commit);
        assertToast("新的信息已经提交审核，请耐心等待");
        assertTrue(confirm.isFinishing());
        Map<String, Object> uc = membership(1, 1);
        assertEquals("5", String.valueOf(uc.get("houseNoId")));
        assertEquals("2", String.valueOf(uc.get("state")));
    }

    @Test
    public void aResidentThePropertyListedFindsTheirHouseFilledInAndIsVerifiedAtOnce() throws Exception {
        String listed = "13800000005";
        // Registers the number with the code the backend last sent it and an RSA-encrypted
        // "phone#password" value, then signs in as that new user.
        AppTestSupport.api(backend, "", "/xilin/register/verificationCode/", "{\"phoneNumber\":\"" + listed + "\"}");
        AppTestSupport.api(backend, "", "/xilin/register/", "{\"registerInfo\":\"" + com.syrorix.xilin.utils.RsaUtil.rsaEncrypt(listed + "#listed123")
                + "\",\"verificationCode\":\"" + backend.lastSmsCode(listed) + "\"}");
        AppTestSupport.signIn(backend, listed, "listed123");
        // Joining 喜邻花园 must fill 2栋 and 102 by itself. Commit then stores state "0", meaning
        // verified with no review, and opens CompleteInfoActivity because the user has no name.
        Activity confirm = join("喜邻", "喜邻花园");
        assertTrue("the listed house is filled in", ViewDriver.waitFor(() -> "102".equals(ViewDriver.text(confirm, R.id.houseno_text))));
        assertEquals("2栋", ViewDriver.text(confirm, R.id.buildings));
        click(confirm, R.id.commit);
        Intent next = nextScreen();
        assertNotNull(next);
        assertEquals("without a name the profile comes next", CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
        Map<String, Object> uc = membership(com.syrorix.xilin.bean.User.getInstance().getId(), 1);
        assertEquals("verified at once", "0", String.valueOf(uc.get("state")));
        assertEquals("5", String.valueOf(uc.get("houseNoId")));
    }

    @Test
    public void verifyingCanBeLeftForLater() throws Exception {
        Activity confirm = joinSunshine();
        // The title's right text reads 暂不认证; tapping it goes home, finishes the form and leaves
        // the membership in state "1".
        assertEquals("暂不认证", ViewDriver.text(confirm, R.id.title_right_text));
        click(confirm, R.id.title_right);
        Intent home = nextScreen();
        assertNotNull(home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(confirm.isFinishing());
        assertEquals("joined but not verified", "1", String.valueOf(membership().get("state")));
    }
}
